package com.taldevo.android.nima.fragments.signup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.connection.FontProvider;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.callback.text.FailureCallback;
import com.taldevo.android.nima.model.ApiResponse;
import com.taldevo.android.nima.model.AwsCredentials;
import com.taldevo.android.nima.network.ApiService;
import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.InputValidator;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment class that allows the user to enter their password.  If the password is valid,
 * an account will be created for the user.
 */
public class SignupPasswordFragment extends Fragment {

    private static final String TAG = "SignupPasswordFragment";
    //the container activity, notified of errors and of the finished sign up
    private FailureCallback listener;
    private SessionManager session;
    private FontProvider typefaceProvider;
    private DialogHelper dialogHelper;
    private AnalyticsTracker analytics;

    @BindView(R.id.activity_signup_pw_btn_finish)
    Button finishBtn;

    @BindView(R.id.activity_signup_pw_tv)
    EditText passwordText;

    @BindView(R.id.activity_signup_pw_tv_msg)
    TextView messageText;

    @BindView(R.id.activity_signup_pw_tv_title)
    TextView titleText;

    private ProgressDialog progressDialog;

    /**
     * Regex pattern describing the password rules; it is not used for validation.
     */

    private final String passwordPattern =
            "/^(?=.*[a-zA-Z])(?.*\\d)(?=.*[!@#$%^&*()_+])[A-Za-z\\d][A-Za-z\\d!@#$%^&*()_+]{7,19}$/";
    private ApiService apiService = ServiceGenerator.getDefaultService();

    /**
     * Registers the user with the name and email from the arguments and the given password.
     * If successful, logs the user in.
     */

    void signUp(String password) {

        progressDialog = dialogHelper.showProgressDialog();
        Bundle bundle = getArguments();

        Map<String, String> params = new HashMap<>();
        params.put("first_name", bundle.getString("FIRST_NAME"));
        params.put("last_name", bundle.getString("LAST_NAME"));
        params.put("email", bundle.getString("EMAIL"));
        // A new random device id is made for each sign-up attempt. The same params map goes on to
        // login and is saved to the session, so the stored id is the one that was registered.
        params.put("device_id", UUID.randomUUID().toString());
        params.put("role", "eater");
        params.put("password", password);

        // the password is left out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("password");
        Log.d(TAG, loggedParams + "");
        // The progress dialog opened above stays up on success. On every failure branch it is
        // cancelled here; on success login cancels it once the login call returns.
        ServiceGenerator.getDefaultService().registerUser(params).enqueue(new Callback<AwsCredentials>() {
            @Override
            public void onResponse(Call<AwsCredentials> call, Response<AwsCredentials> response) {
                Log.d(TAG, call.request().url().toString());

                int statusCode = response.code();
                // Both 200 and 201 count as a successful registration. Any other code, apart from
                // 409, gets the generic message.
                if (statusCode == 200 || statusCode == 201) {
                    Log.d(TAG, "finishSignup() -> status code OK");
                    analytics.trackEvent(getActivity(),
                            "Tap Next On Signup Password", "Welcome");

                    AwsCredentials awsCredentials = response.body();
                    // Login reuses the registration params, so the email, password and device_id
                    // sent match exactly what was just registered.
                    login(params);
                } else if (statusCode == 409) {
                    progressDialog.cancel();
                    Log.d(TAG, "finishSignup() -> failedResponse, status code: " + statusCode);
                    showError("An account with that email already exits.  Please log in instead.");
                } else {
                    progressDialog.cancel();
                    Log.d(TAG, "finishSignup() -> failedResponse, status code: " + statusCode);
                    showError("Unable to register with this email and password. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<AwsCredentials> call, Throwable t) {
                progressDialog.cancel();
                Log.d(TAG, "finishSignup() -> failedCall");
                Log.d(TAG, "failedCall -> " + t.getLocalizedMessage());
                showError("Unable to register with this email and password. Please try again.");
            }
        });

    }

    /*
       Logs in the user and saves the returned tokens to the session.
     */
    public void login(final Map<String, String> params) {
        Log.d(TAG, "login()");
        apiService.loginUser(params)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        //save tokens to session
                        progressDialog.cancel();
                        ApiResponse apiResponse = response.body();
                        // Retrofit gives a null body for non-2xx responses. Success also needs the
                        // status code inside the body to equal HTTP_OK, not just a successful HTTP
                        // status.
                        if (apiResponse != null && apiResponse
                                .getStatusCode() == HttpURLConnection.HTTP_OK) {
                            Log.d(TAG, apiResponse.toString());
                            Log.d(TAG, "loginBtnClicked() -> status code OK");

                            String user_id = apiResponse.getData().getId();
                            Log.d(TAG, apiResponse.getData().getTokens().getRefresh().getExpiration());

                            // The email and device_id are taken from the same map that was sent to
                            // the server, not from the form again.
                            session.saveUserInfo(user_id, params.get("email"), params.get("device_id"));
                            session.saveTokens(
                                    apiResponse.getData().getTokens().getAccessKeyId(),
                                    apiResponse.getData().getTokens().getSecretAccessKey(),
                                    apiResponse.getData().getTokens().getSessionToken(),
                                    Long.valueOf(apiResponse.getData().getTokens().getExpiration()),
                                    apiResponse.getData().getTokens().getRefresh().getToken(),
                                    Long.valueOf(apiResponse.getData().getTokens().getRefresh().getExpiration()));


                            // The user info, tokens and session are all written before the
                            // container is notified, so the container can read a complete session.
                            session.saveSession(apiResponse.getData(), apiResponse.getData().getTokens());
                            // A successful login is reported to the container through onCancel,
                            // while the fragment is still attached to it.
                            if (listener != null) listener.onCancel();
                        } else {
                            if (apiResponse != null) Log.d(TAG, "loginBtnClicked() -> failedResponse, status code: " + apiResponse.getStatusCode());
                            showError("Unable to register with this email and password. Please " +
                                    "try again.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        progressDialog.cancel();
                        Log.d(TAG, "loginBtnClicked() -> failedCall");
                        Log.d(TAG, call.request().toString());
                        Log.d(TAG, t.getLocalizedMessage());
                        showError("Unable to register with this email and password. Please " +
                                "try again.");
                    }
                });
    }

    /**
     * Show an error message to the user and turn the edit text input box red.
     */
    public void showError(String msg) {
        // This uses getContext() and the listener, so it needs the fragment to be attached. The
        // field turns red and the message is also forwarded to the container.
        if (listener == null) return;
        passwordText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.red),
                PorterDuff.Mode.SRC_ATOP);
        messageText.setText(msg);
        messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        listener.onError(msg);
    }

    /**
     * Called when finish button is clicked.  Checks the password strength; if the password
     * is valid, the account is created.
     */
    @OnClick(R.id.activity_signup_pw_btn_finish)
    void finishBtnClicked() {
        // With no network, a dialog offers to open the Wi-Fi settings on its positive button. The
        // negative button does nothing.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            analytics.trackEvent(getContext(), "Network Error", "System");
            dialogHelper.showMessageDialog(R.string.info_no_internet, R.string.action_ok, R.string.settings, "Error", new DialogHelper.ChoiceListener() {
                @Override
                public void onNegative() {

                }

                @Override
                public void onPositive() {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
            return;
        }
        String password = passwordText.getText().toString();

        // The full strength rule lives in InputValidator. The button only gates on length, so a
        // long but weak password reaches this branch.
        if (InputValidator.getPasswordStrength(password) != InputValidator.PasswordStrength.VALID) {
            showError("Your password must contain eight or more characters, including one number and one symbol.");
            return;
        }

        // The field goes back to dark blue, clearing any red tint left by an earlier showError.
        passwordText.getBackground().setColorFilter(getResources().getColor(R.color.dark_blue),
                PorterDuff.Mode.SRC_ATOP);
        // Only input that passes the strength check is sent to registration.
        signUp(password);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //allow the FailureCallback to be implemented in the container activity
        try {
            // The host activity must implement FailureCallback. Otherwise attaching fails straight
            // away rather than later at the first error.
            listener = (FailureCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement SignupNameListener");
        }
    }

    /**
     * Initialize layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_signup_password,
                container, false);

        // Binding must come before any use of the bound views below.
        ButterKnife.bind(this, rootView);

        analytics = new AnalyticsTracker();
        typefaceProvider = new FontProvider(getContext());

        titleText.setTypeface(typefaceProvider.getBoldFont());
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary_dark));

        passwordText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary_dark));
        passwordText.setTypeface(typefaceProvider.getRegularFont());

        messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary_dark));
        messageText.setTypeface(typefaceProvider.getRegularFont());

        finishBtn.setTypeface(typefaceProvider.getBoldFont());

        // The session and dialog helper are only created here, so signUp and login depend on the
        // view having been created.
        session = new SessionManager(getContext());
        dialogHelper = new DialogHelper(getContext());

        //disable the finish button
        finishBtn.setEnabled(false);
        // The button starts disabled until textChanged sees enough characters.
        finishBtn.setAlpha(0.5f);
        passwordText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_blue),
                    PorterDuff.Mode.SRC_ATOP);

        //open keyboard
        passwordText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordText, 0);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach, and it is set again by the next onAttach.
        listener = null;
    }


    /**
     * Listens for change in edit text.  If the edit text contains at least eight characters,
     * enable the finish button in the sign up wizard.  Otherwise, disable the finish button.
     */
    @OnTextChanged(R.id.activity_signup_pw_tv)
    public void textChanged() {
        Log.d(TAG, "textChanged()");
        boolean enabled = false;
        // Length greater than 7 means at least eight characters; for example, "abcdefgh" enables
        // the button. The content is not checked here.
        if (passwordText.getText().length() > 7) {
            enabled = true;
        }

        finishBtn.setEnabled(enabled);
        finishBtn.setAlpha((enabled) ? 1.0f : 0.5f);
    }
}
