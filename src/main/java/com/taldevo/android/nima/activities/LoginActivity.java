/*
 * Runs the email sign-in screen: it checks connectivity and the email format, sends the
 * credentials through the API service, and on success stores the returned session and opens the
 * navigation screen. onCreate must run first, because it binds the views and creates the session
 * store, dialog helper, analytics tracker and API service that the click handlers rely on. The
 * login and forgot-password requests each show a progress dialog held in one shared field and
 * cancel it in their Retrofit callbacks. A failed login turns the inputs red and reveals the
 * message view. The sign-up button opens a separate screen, and both the toolbar's up action and
 * back close this one with a fade.
 */
package com.taldevo.android.nima.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.model.ApiResponse;
import com.taldevo.android.nima.network.ApiService;
import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.InputValidator;
import com.taldevo.android.nima.utils.TransitionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginActivity extends AppCompatActivity {

    /**
     * These fields are package-private because the view binder assigns them directly. They stay
     * null until onCreate binds them.
     */
    @BindView(R.id.activity_login_et_email)EditText emailText;
    @BindView(R.id.activity_login_et_password)EditText passwordText;
    @BindView(R.id.activity_login_btn)AppCompatButton loginBtn;
    @BindView(R.id.activity_login_btn_forgot_pw)AppCompatButton forgotBtn;
    @BindView(R.id.activity_login_btn_signup)AppCompatButton signupBtn;
    @BindView(R.id.activity_login_tv_msg)TextView messageText;
    @BindView(R.id.activity_login_tv_warning)TextView warningText;
    @BindView(R.id.activity_login_tv_title)TextView titleText;
    @BindView(R.id.activity_login)ConstraintLayout layout;


    private final static String TAG = LoginActivity.class.getSimpleName();

    private SessionManager sessionStore;
    private DialogHelper dialogs;
    private ApiService apiService;
    /**
     * Shared by login and forgotBtnClicked: each overwrites it when it starts, and the login
     * failure path sets it back to null.
     */
    private ProgressDialog progressDialog;
    private AnalyticsTracker analytics;

    /**
     * Hides the soft keyboard whenever either input loses focus. loginBtnClicked moves focus to
     * the layout, which takes it from the field being edited and so triggers this.
     */
    private OnFocusChangeListener focusListener =  new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                hideKeyboard(v);
            }
        }

    };

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow is skipped in that case rather than
        // dereferencing null.
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //TODO: need to figure out which reason for failure, and display in message view
    void showLoginFailure() {
        // Shows messageText with whatever text it last held, so callers set the text beforehand if
        // needed. The progress dialog must be non-null here, as login leaves it. It is nulled so
        // the next attempt creates a new one.
        showMessage(View.VISIBLE);
        progressDialog.cancel();
        progressDialog = null;
        // SRC_ATOP tints the existing underline drawable while keeping its shape. onCreate and a
        // successful reset use dark blue in the same way.
        emailText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
        passwordText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * This sets red on every call, so a later call replaces the green set after a successful
     * password reset.
     */
    public void showMessage(int vis) {
        messageText.setTextColor(ContextCompat.getColor(this, R.color.red));
        messageText.setVisibility(vis);
    }

    /**
     * params must hold the email, password and device_id keys; email and device_id are read back
     * on success. enqueue runs the request asynchronously, so this method returns as soon as the
     * call is queued.
     */
    public void login(Map<String, String> params) {
        Log.d(TAG, "login()");
        progressDialog = dialogs.showProgressDialogWithMessage("Loading");
        Call<ApiResponse> call = apiService.loginUser(params);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(final Call<ApiResponse> call, final Response<ApiResponse> response) {
                // The dialog is cancelled for every response. On the failure branch,
                // showLoginFailure cancels it again and then nulls the field.
                progressDialog.cancel();
                ApiResponse body = response.body();
                // Retrofit leaves body null for a non-2xx HTTP status, so that case falls to the
                // failure branch. So does a body whose own status code is not 200.
                if (body != null && body.getStatusCode() == 200) {                 // Successful login
                    Log.d(TAG, body.toString());
                    Log.d(TAG, "loginBtnClicked() -> status code OK");

                    // Tag email user and track complete email login event
                    analytics.identify(LoginActivity.this, body.getData());
                    analytics.trackEvent(LoginActivity.this, "Complete Email Login", "Welcome");

                    String sessionId = body.getData().getId();
                    Log.d(TAG, body.getData().getTokens().toString());

                    //saving userinfo to preferences
                    sessionStore.saveUserInfo(sessionId, params.get("email"), params.get("device_id"));
                    // The user info and tokens are all stored before openNavigation finishes this
                    // screen.
                    sessionStore.saveTokens(body.getData().getTokens().getAccessKeyId(),
                            body.getData().getTokens().getSecretAccessKey(),
                            body.getData().getTokens().getSessionToken(),
                            Long.valueOf(body.getData().getTokens().getExpiration()),
                            body.getData().getTokens().getRefresh().getToken(),
                            Long.valueOf(body.getData().getTokens().getRefresh().getExpiration()));
                    sessionStore.saveSession(body.getData(), body.getData().getTokens());

                    // Login is complete - navigate to navigation page
                    openNavigation();
                } else {                          // Login failed
                    if (body != null) {
                        Log.d(TAG, "loginBtnClicked() -> failedResponse, status code: " + body.getStatusCode());
                    }
                    showLoginFailure();
                }
            }

            @Override
            public void onFailure(final Call<ApiResponse> call, final Throwable t) {
                // onFailure covers transport errors where no HTTP response arrived, such as no
                // connection or a timeout. It shows the same failure display as a rejected login.
                Log.d(TAG, "loginBtnClicked() -> failedCall");
                Log.d(TAG, call.request().toString());
                Log.d(TAG, t.getLocalizedMessage());
                showLoginFailure();
            }
        });
    }

    public void openNavigation() {
        Intent intent = new Intent(this, NavigationActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on the
        // navigation screen cannot return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        TransitionUtils.finishWithFade(this);
    }

    @OnClick(R.id.activity_login_btn_forgot_pw)
    void forgotBtnClicked() {
        Log.d(TAG, "forgotBtnClicked()");
        // Only the email is checked, since a reset request sends nothing else.
        if (!InputValidator.isValidEmail(emailText.getText().toString())) {
            messageText.setText(R.string.error_invalid_email);
            showMessage(View.VISIBLE);
            return;
        }
        progressDialog = dialogs.showProgressDialogWithMessage("Loading...");
        Map<String, String> body = new HashMap<>();
        body.put("email", emailText.getText().toString());
        // The raw Call and Callback types mean only the HTTP status is examined; the response body
        // is never read.
        Call call = apiService.forgotPassword(body);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                progressDialog.cancel();
                // Only HTTP 200 shows the confirmation. Any other status is just logged, and the
                // screen stays as it was apart from the cancelled dialog.
                if (response.code() == 200) {
                    Log.d(TAG, "forgotBtnClicked() -> successful response");
                    // runOnUiThread runs the block at once if the callback is already on the UI
                    // thread, and posts it there otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the message first, restores blue underlines that a failed
                            // login may have turned red, then shows the reset notice in green.
                            showMessage(View.INVISIBLE);
                            emailText.getBackground().setColorFilter(ContextCompat.getColor(LoginActivity.this, R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);
                            passwordText.getBackground().setColorFilter(ContextCompat.getColor(LoginActivity.this, R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);
                            messageText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.gluten_green));
                            messageText.setText(R.string.info_password_reset);
                            messageText.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    Log.d(TAG, "forgotBtnClicked() -> failed response");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.cancel();
                Log.d(TAG, call.request().url().toString());
                Log.d(TAG, t.getLocalizedMessage());
                // Unlike a login failure, a failed reset call is reported with a toast, and the
                // message view and field colours are left unchanged.
                Toast.makeText(LoginActivity.this,R.string.warning_server_failure,Toast.LENGTH_SHORT).show();
                Log.d(TAG, "forgotBtnClicked() -> failed call");

            }
        });
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard to be hidden with no extra conditions. The window token
        // comes from the view that lost focus.
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    @OnClick(R.id.activity_login_btn)
    void loginBtnClicked() {
        // Taking focus off the inputs first lets the focus listener close the keyboard before any
        // message appears.
        layout.requestFocusFromTouch();

        String email = emailText.getText().toString();
        String password = passwordText.getText().toString();

        // Connectivity is checked before the email, so an offline user sees the no-internet
        // message rather than an email format error.
        if (!AppUtils.isNetworkAvailable(this)) {
            messageText.setText(R.string.info_no_internet);
            showMessage(View.VISIBLE);
            return;
        }

        // when email id entered is invalid
        if (!InputValidator.isValidEmail(email)) {
            messageText.setText(R.string.error_invalid_email);
            showMessage(View.VISIBLE);
            return;
        }

        // These keys must match what login reads back from params.
        final Map<String, String> body = new HashMap<String, String>();
        body.put("email", email);
        body.put("password", password);
        //TODO: get real device_id
        body.put("device_id", UUID.randomUUID().toString());

        login(body);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen with the fade transition instead of the default exit.
        TransitionUtils.finishWithFade(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TransitionUtils.applyFadeTransition(this);
        // Binding must come after setContentView, because the view binder finds every field by id
        // in the inflated layout.
        ButterKnife.bind(this);

        setupToolbar();
        this.analytics = new AnalyticsTracker();
        sessionStore = new SessionManager(this);
        dialogs = new DialogHelper(this);
        apiService = ServiceGenerator.getDefaultService();

        // This is the neutral starting state: the message is hidden and both underlines are dark
        // blue. showLoginFailure later turns them red.
        showMessage(View.INVISIBLE);
        emailText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);
        passwordText.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);
        emailText.setOnFocusChangeListener(focusListener);
        passwordText.setOnFocusChangeListener(focusListener);

        // No connection: report it and offer to open the Wi-Fi settings
        if (!AppUtils.isNetworkAvailable(this)) {
            analytics.trackEvent(this, "Network Error", "System");
            // The negative choice only dismisses the dialog; the screen stays open either way.
            dialogs.showMessageDialog(R.string.info_no_internet, R.string.action_ok, R.string.settings,"Error", new DialogHelper.ChoiceListener() {
                @Override
                public void onNegative() {}
                @Override
                public void onPositive() {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // analytics is created in onCreate, which runs before onDestroy, so it is set here.
        analytics.release(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                TransitionUtils.finishWithFade(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.activity_login_btn_signup)
    void signupBtnClicked() {
        Log.d(TAG, "signupBtnClicked()");
        // Sign-up is started on top of this screen without finishing it, so back from there
        // returns here.
        Intent intent = new Intent(this, SignupActivity.class);
        startActivity(intent);
    }

}
