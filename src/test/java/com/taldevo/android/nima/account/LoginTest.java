/*
 * Drives the email login screen end to end against the stubbed server: each test builds activities
 * with Robolectric, fills the form, clicks, then waits for the asynchronous answer. Success is
 * checked through the next started activity and the session held by SessionManager, and failure
 * through the shared message view and the absence of any started activity. One test also scans the
 * captured log for the session's secrets. Another swaps the activity's API client for one aimed at
 * a closed port, to cover the failure path of the forgot-password request.
 */
package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.LoginActivity;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.model.AwsCredentials;
import com.taldevo.android.nima.network.ApiService;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        Stub.host();
    }

    @Test
    public void emailLogInFromWelcomeOpensTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.activity_welcome_btn_login).performClick();
        // getNextStartedActivity removes the intent it returns, so it is read once here and reused
        // to build the login screen.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Building the login screen from the welcome screen's intent keeps any extras the welcome
        // screen put on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_email)).setText("demo@nima.example");
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText("Secret#123");
        login.findViewById(R.id.activity_login_btn).performClick();

        // The login request is asynchronous, so the test waits for a started activity. peek leaves
        // the intent queued, so the application shadow can still take it afterward.
        Stub.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        AwsCredentials session = SessionManager.getCurrentSession();
        assertNotNull(session);
        // The answer's secrets are kept, and not written to the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Three secrets are checked against every log line: the secret key and session token
            // of the current session, and the refresh token from the stored credentials map.
            for (String secret : new String[]{session.getSecretAccessKey(), session.getSessionToken(),
                    SessionManager.getStoredCredentials().get("refresh_token")}) {
                // The log line itself is the failure message, so a leak shows which line carried
                // it.
                assertFalse(item.msg, item.msg.contains(secret));
            }
        }
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), main.getComponent().getClassName());
    }

    /**
     * Builds a fresh login screen with no starting intent and fills both fields without
     * submitting, so each test chooses which button to press.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText(password);
        return login;
    }

    /**
     * One text view carries errors, validation messages and the reset notice alike.
     */
    private static TextView message(LoginActivity login) {
        return login.findViewById(R.id.activity_login_tv_msg);
    }

    @Test
    public void aWrongPasswordShowsTheFailureAndABadEmailIsMarked() {
        LoginActivity login = login("demo@nima.example", "wrong-password");
        login.findViewById(R.id.activity_login_btn).performClick();
        // The failure arrives from the server later, so the test waits until the message view
        // becomes visible before reading it.
        Stub.await(() -> message(login).getVisibility() == View.VISIBLE);
        assertEquals("The email or password is incorrect.", message(login).getText().toString());
        // A null intent shows that a rejected login never leaves the screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        LoginActivity badEmail = login("demo-at-nima", "Secret#123");
        badEmail.findViewById(R.id.activity_login_btn).performClick();
        // No wait here: an email without an @ is rejected on the click itself, before any request
        // is sent.
        assertEquals(badEmail.getString(R.string.error_invalid_email), message(badEmail).getText().toString());
        assertEquals(View.VISIBLE, message(badEmail).getVisibility());
    }

    @Test
    public void forgotPasswordShowsTheResetNoticeForAKnownEmail() {
        // The password is left empty because the reset only needs the email.
        LoginActivity login = login("demo@nima.example", "");
        login.findViewById(R.id.activity_login_btn_forgot_pw).performClick();
        // Waits on the exact notice text instead of visibility, since the message view may already
        // be visible for another reason.
        Stub.await(() -> message(login).getText().toString().equals(login.getString(R.string.info_password_reset)));
        assertEquals(View.VISIBLE, message(login).getVisibility());
    }

    @Test
    public void forgotPasswordWithoutTheServerClosesItsProgressDialog() {
        LoginActivity login = login("demo@nima.example", "");
        // Nothing listens on port 1 here, so the request fails as it would offline.
        ReflectionHelpers.setField(login, "apiService", new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class));
        login.findViewById(R.id.activity_login_btn_forgot_pw).performClick();
        // The progress dialog is shown synchronously on the click, so it is the latest dialog
        // before any answer arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The test only passes if the failure path dismisses the dialog; a dialog left open would
        // keep this wait from ending.
        Stub.await(() -> !progress.isShowing());
    }
}
