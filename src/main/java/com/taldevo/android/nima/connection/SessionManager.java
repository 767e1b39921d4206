/*
 * Keeps the user's session in two stores and runs the login flows that fill them. The
 * SharedPreferences file NimaPref holds the isLoggedIn flag, name, email, device id and the token
 * strings with their expirations. Realm holds User and AwsCredentials records and cached
 * StoredReading rows. Facebook login and token refresh each call the backend through Retrofit and,
 * on success, write both stores before reporting a Boolean through ResultCallback. A
 * SessionManager must be constructed before the static getStoredCredentials returns any values,
 * and isLoggedIn needs both the flag and a credentials row.
 */
package com.taldevo.android.nima.connection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.model.ApiResponse;
import com.taldevo.android.nima.model.AwsCredentials;
import com.taldevo.android.nima.model.StoredReading;
import com.taldevo.android.nima.model.User;
import com.taldevo.android.nima.model.UserResponse;
import com.taldevo.android.nima.network.ApiService;
import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.utils.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import java.util.HashMap;

/**
 * Maintains the credentials as well as handling the UI login flow
 */
public class SessionManager {

    private static final String TAG = "SessionManager";
    // shared pref mode
    int prefsMode = 0;

    /**
     * Static, so every instance and the static getStoredCredentials share the preferences set by
     * the most recent constructor; null until a constructor first runs.
     */
    private static SharedPreferences prefs;

    /**
     * Each instance has its own editor over the shared file; apply updates memory at once and
     * writes to disk later.
     */
    private SharedPreferences.Editor editor;

    private ApiService apiService;

    public SessionManager(final Context context) {

        //TODO: add guard statement here if app context is null
        FacebookSdk.sdkInitialize(context.getApplicationContext());

        // Mode 0 is private mode, so only this app can read the file.
        prefs = context.getSharedPreferences("NimaPref", this.prefsMode);
        editor = prefs.edit();

        // ServiceGenerator's static context is assigned first, so it is in place when
        // getDefaultService builds the service.
        ServiceGenerator.context = context;

        apiService = ServiceGenerator.getDefaultService();
    }

    /**
     * Gets stored credentials
     */
    public static HashMap<String, String> getStoredCredentials() {
        // Holds only the email, refresh_token, device_id and name keys, and any of them may be
        // null.
        // Before any SessionManager is constructed, the map is empty.
        HashMap<String, String> credentials = new HashMap<>();
        if (prefs != null) {
            credentials.put("email", prefs.getString("email", null));
            credentials.put("refresh_token", prefs.getString("refresh_token", null));
            credentials.put("device_id", prefs.getString("device_id", null));
            credentials.put("name", prefs.getString("name", null));
        }

        return credentials;
    }

    /**
     * Saves the tokens using the login response AwsCredentials
     * @param user
     */
    private void saveLoginResponse(User user) {
        saveTokens(user.getTokens().getAccessKeyId(), user.getTokens().getSecretAccessKey(),
                user.getTokens().getSessionToken(), Long.valueOf(user.getTokens().getExpiration()),
                user.getTokens().getRefresh().getToken(), Long.valueOf(user.getTokens().getRefresh().getExpiration()));
    }


    /**
     * Clear cached data
     */
    public static void clearCachedData() {
        // Deletes all StoredReading rows in one transaction; other record types and the
        // preferences are untouched.
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(StoredReading.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Removes all session records. This should mean a user is prompted to log in again
     */
    public static void clearSessionRecords() {
        final Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // With no AwsCredentials rows left, getCurrentSession returns null and isLoggedIn becomes
        // false even if the preference flag is still set.
        realm.where(AwsCredentials.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Gets the most recent session
     */
    public static AwsCredentials getCurrentSession() {
        final Realm realm = Realm.getDefaultInstance();
        // Sorted by expiration, newest first
        RealmResults<AwsCredentials> results =
                realm.where(AwsCredentials.class).findAll().sort("expiration", Sort.DESCENDING);
        // The row with the largest expiration is returned; with no rows the result is null.
        if (results.size() > 0) {
            return results.first();
        }
        return null;
    }

    /**
     * Logout of the app
     */
    public void logout(Context context) {
        // purging all realm data
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deletes every Realm object of every type, including sessions, users and cached readings.
        realm.deleteAll();
        realm.commitTransaction();

        // facebook logout
        if (LoginManager.getInstance() != null) {
            // Ends the Facebook SDK login as well as the backend session.
            LoginManager.getInstance().logOut();
        }

        // purging shared preferences
        editor.clear();
        // Removes every key from the shared file, including isLoggedIn and device_id.
        editor.apply();

        // swap to initial activity
        Intent i = new Intent(context, WelcomeActivity.class);
        // Close all views before launching the welcome screen
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets this start from a context that is not an activity; with CLEAR_TOP, an
        // existing welcome screen in the task is brought forward and the screens above it close.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /** Facebook **/

    /**
     * Logs in the user given the access token
     * @param accessToken
     */
    public void loginWithFacebook(Context context, AccessToken accessToken, ResultCallback callback)
    {
        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken.getToken());
        // device_id comes from an earlier saveUserInfo, so on a first login it is null.
        params.put("device_id", prefs.getString("device_id", null));

        Log.d(TAG, "loginWithFacebook() -> accessToken received");

        final Call<ApiResponse> call = apiService.loginFacebook(params);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                final int statusCode = response.code();
                // Only HTTP 200 counts as success; any other status reports false without touching
                // stored data.
                if (statusCode == 200) {
                    final ApiResponse data = response.body();
                    final User loginResponse = data.getData();
                    final AwsCredentials awsCredentials = loginResponse.getTokens();
                    Log.d(TAG, awsCredentials.toString());
                    Log.d(TAG, "loginWithFacebook() -> status code OK");
                    // User info and tokens go to preferences first, then the User and credentials
                    // to Realm, then the login is tracked; the callback reports true only after
                    // all of these.
                    saveUserInfo(loginResponse.getFirstName(), loginResponse.getEmail(), params.get("device_id"));
                    saveLoginResponse(loginResponse);
                    saveSession(loginResponse, awsCredentials);
                    new AnalyticsTracker().trackLogin(context, loginResponse);

                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    Log.d(TAG, "loginWithFacebook() -> accessToken: " + String.valueOf(accessToken));
                    Log.d(TAG, "loginWithFacebook() -> failedResponse, status code: " + statusCode);

                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Network or conversion failures land here; nothing is stored and the callback
                // gets false.
                Log.d(TAG, call.request().url().toString());
                Log.d(TAG, t.getLocalizedMessage());
                Log.d(TAG, "loginWithFacebook() -> failedCall");

                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Refresh login flow
     * @param callback
     */
    public void login(final ResultCallback callback)
    {
        Log.d(TAG, "login()");
        // The refresh request sends the whole stored map (email, refresh_token, device_id and
        // name), and any of these may be null.
        HashMap<String, String> credentials = SessionManager.getStoredCredentials();

        //make http request for token
        final Call<UserResponse> call = apiService.refreshToken(credentials);

        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                final UserResponse data = response.body();
                // Success is judged by the status code inside the body, not the HTTP status; a
                // missing body counts as failure.
                if (data != null && data.getStatusCode() == 200) {
                    Log.d(TAG, data.toString());
                    Log.d(TAG, "refresh tokens -> status code OK");
                    Log.d(TAG, data.getData().getTokens().toString());
                    saveLoginResponse(data.getData());
                    // Only the new credentials are written to Realm; the User argument is null, so
                    // the user record is not saved again.
                    saveSession(null, data.getData().getTokens());
                    if (callback != null) {
                        // isLoggedIn is re-checked rather than assumed; saveTokens has just set
                        // the flag in memory and a credentials row was saved, so both of its
                        // conditions are met.
                        callback.onResult(isLoggedIn());
                    }
                } else {
                    if (data != null) {
                        Log.d(TAG, "refresh tokens -> failedResponse, status code: " + data.getStatusCode());
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                Log.d(TAG, "loginBtnClicked() -> failedCall");
                Log.d(TAG, call.request().toString());
                Log.d(TAG, t.getLocalizedMessage());

                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Save the user and access tokens
     * @param loginResponse
     */
    public void saveSession(User loginResponse, AwsCredentials tokens)
    {
        // Both records, when given, are written in one transaction; a null argument is skipped.
        Realm realm = Realm.getDefaultInstance();
        if (realm != null) {
            realm.beginTransaction();
            if (loginResponse != null) {
                realm.copyToRealm(loginResponse);
            }

            if (tokens != null) {
                realm.copyToRealm(tokens);
            }
            realm.commitTransaction();
        }
    }

    /**
     * Save additional user info
     */
    public void saveUserInfo(String name, String email, String deviceId) {
        // Also marks the user as logged in; device_id is overwritten, and later requests send this
        // value.
        editor.putBoolean("isLoggedIn", true);
        editor.putString("name", name);
        editor.putString("email", email);
        editor.putString("device_id", deviceId);
        editor.apply();
    }

    /**
     * Saves the tokens received from the back-end
     * @param accessKeyId
     * @param secretAccessKey
     * @param sessionToken
     * @param sessionTokenExpiration
     * @param refreshToken
     * @param refreshTokenExpiration
     */
    public void saveTokens(String accessKeyId, String secretAccessKey, String sessionToken,
                           long sessionTokenExpiration, String refreshToken, long refreshTokenExpiration) {
        // Expirations are stored as longs; isSessionExpired compares session_token_expiration with
        // the clock in milliseconds.
        editor.putBoolean("isLoggedIn", true);
        editor.putString("access_key_id", accessKeyId);
        editor.putString("secret_access_key", secretAccessKey);
        editor.putString("session_token", sessionToken);
        editor.putLong("session_token_expiration", sessionTokenExpiration);
        editor.putString("refresh_token", refreshToken);
        editor.putLong("refresh_token_expiration", refreshTokenExpiration);

        editor.apply();
    }

    public boolean isSessionExpired() {
        Log.d(TAG, "Current Time: "+ DateUtils.formatDateTime(System.currentTimeMillis())+" ("+System.currentTimeMillis()+")");
        Log.d(TAG, "Session Expiration: "+ DateUtils.formatDateTime(prefs.getLong("session_token_expiration", -1L))+" ("+prefs.getLong("session_token_expiration", -1L)+")");
        // A missing expiration defaults to -1, so with no saved tokens the session always counts
        // as expired; with an expiration of 1000 and a clock of 2000 the result is true.
        return System.currentTimeMillis() > prefs.getLong("session_token_expiration", -1L);
    }

    public boolean isLoggedIn() {
       // Needs both the preference flag and a Realm credentials row; clearing either store makes
       // this false.
       return prefs.getBoolean("isLoggedIn", false) && getCurrentSession() != null;
    }
}
