/*
 * Walks the multi-step signup flow, with its name, email and password fragments, from the welcome
 * screen. Each step's field is typed into, its button pressed, and the test waits for the next
 * fragment's view to appear. A fresh random email makes account creation succeed, and the known
 * demo address is refused. Other tests recreate the activity mid-flow to check that names and the
 * current step survive, and destroy it right after submitting to check that the session is stored
 * anyway.
 */
package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.SignupActivity;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @Before
    public void server() {
        Stub.host();
    }

    /**
     * Returns the controller and not the activity, so tests can recreate or destroy it. The name
     * step is attached asynchronously, so its first field is awaited before returning.
     */
    private static ActivityController<SignupActivity> openSignup() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.activity_welcome_btn_signup).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SignupActivity> signup = Robolectric.buildActivity(SignupActivity.class, next).setup();
        Stub.await(() -> signup.get().findViewById(R.id.activity_signup_name_et_first) != null);
        return signup;
    }

    private static void type(SignupActivity signup, int id, String text) {
        ((EditText) signup.findViewById(id)).setText(text);
    }

    /** Name and email steps; the password step is then shown. */
    private static void nameAndEmail(SignupActivity signup, String email) {
        type(signup, R.id.activity_signup_name_et_first, "Ada");
        type(signup, R.id.activity_signup_name_et_last, "");
        // With an empty last name the next button stays disabled; the test checks this before
        // filling it in.
        assertFalse(signup.findViewById(R.id.activity_signup_name_btn_next).isEnabled());
        type(signup, R.id.activity_signup_name_et_last, "Lovelace");
        signup.findViewById(R.id.activity_signup_name_btn_next).performClick();
        Stub.await(() -> signup.findViewById(R.id.activity_signup_email_text) != null);

        type(signup, R.id.activity_signup_email_text, "not-an-email");
        signup.findViewById(R.id.activity_signup_email_btn_next).performClick();
        Stub.await(() -> true);
        // An invalid email keeps the flow on the email step, shown by the password field never
        // appearing.
        assertTrue(signup.findViewById(R.id.activity_signup_pw_tv) == null);
        type(signup, R.id.activity_signup_email_text, email);
        signup.findViewById(R.id.activity_signup_email_btn_next).performClick();
        Stub.await(() -> signup.findViewById(R.id.activity_signup_pw_tv) != null);
    }

    @Test
    public void signUpStepByStepCreatesTheAccountAndOpensTheMainScreen() {
        SignupActivity signup = openSignup().get();
        // A random UUID keeps the email unused on every run, unlike the demo address, which the
        // server already knows.
        nameAndEmail(signup, "ada-" + UUID.randomUUID() + "@nima.example");

        type(signup, R.id.activity_signup_pw_tv, "password");
        signup.findViewById(R.id.activity_signup_pw_btn_finish).performClick();
        // The weak-password message is set on the click itself, before any request, so it is read
        // without waiting.
        assertTrue(((TextView) signup.findViewById(R.id.activity_signup_pw_tv_msg)).getText().toString()
                .startsWith("Your password must contain eight or more characters"));
        // An always-true condition gives Stub.await one pass, so work queued by the refused click
        // runs before the retry.
        Stub.await(() -> true);

        type(signup, R.id.activity_signup_pw_tv, "Analytical#1843");
        signup.findViewById(R.id.activity_signup_pw_btn_finish).performClick();
        Stub.await(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmailAlreadyTakenIsRefused() {
        SignupActivity signup = openSignup().get();
        // The demo address passes the client-side checks; only the server refuses it.
        nameAndEmail(signup, "demo@nima.example");

        type(signup, R.id.activity_signup_pw_tv, "Another#Pass1");
        signup.findViewById(R.id.activity_signup_pw_btn_finish).performClick();
        TextView message = signup.findViewById(R.id.activity_signup_pw_tv_msg);
        Stub.await(() -> message.getText().toString().contains("already"));
        // No started activity shows that a refused signup stays on the screen.
        assertEquals(null, shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void aRecreatedSignupKeepsTheNamesAndTheStep() {
        ActivityController<SignupActivity> controller = openSignup();
        type(controller.get(), R.id.activity_signup_name_et_first, "Ada");
        type(controller.get(), R.id.activity_signup_name_et_last, "Lovelace");
        controller.get().findViewById(R.id.activity_signup_name_btn_next).performClick();
        Stub.await(() -> controller.get().findViewById(R.id.activity_signup_email_text) != null);

        // Turned on the email step: the password step still gets the names.
        controller.recreate();
        type(controller.get(), R.id.activity_signup_email_text, "ada-" + UUID.randomUUID() + "@nima.example");
        controller.get().findViewById(R.id.activity_signup_email_btn_next).performClick();
        Stub.await(() -> controller.get().findViewById(R.id.activity_signup_pw_tv) != null);
        // The password fragment is found in the container after the recreate, and its arguments
        // carry the names entered before it.
        Fragment password = controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_signup_fgt_container);
        assertEquals("Ada", password.getArguments().getString("FIRST_NAME"));

        // Turned on the password step: Up goes back to the email step.
        controller.recreate();
        // Selecting Up by its home id simulates the toolbar's back arrow.
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Not finishing shows that Up stepped back inside the flow and did not close the activity.
        assertFalse(controller.get().isFinishing());
        Stub.await(() -> controller.get().findViewById(R.id.activity_signup_email_text) != null);
    }

    @Test
    public void leavingWhileTheAccountIsMadeStillSavesTheSession() {
        ActivityController<SignupActivity> controller = openSignup();
        String email = "ada-" + UUID.randomUUID() + "@nima.example";
        nameAndEmail(controller.get(), email);
        type(controller.get(), R.id.activity_signup_pw_tv, "Analytical#1843");
        controller.get().findViewById(R.id.activity_signup_pw_btn_finish).performClick();
        // The activity is torn down right after the finish click, while the signup request is
        // still in flight.
        controller.pause().stop().destroy();
        Stub.await(() -> email.equals(SessionManager.getStoredCredentials().get("email")));
        // Settling lets the remaining work of the destroyed activity finish before the next test
        // begins.
        Stub.settle();
    }
}
