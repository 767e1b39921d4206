package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.LoginActivity;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        Stub.url();
    }

    @Test
    public void emailLogInFromWelcomeOpensTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.activity_welcome_btn_login).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_email)).setText("demo@nima.example");
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText("Secret#123");
        login.findViewById(R.id.activity_login_btn).performClick();

        Stub.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNotNull(SessionManager.getCurrentSession());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), main.getComponent().getClassName());
    }
}
