/*
 * Checks that a cold start through Launcher ends on WelcomeActivity showing the three sign-in
 * buttons by their exact text; Stub.host() is called only for its side effects, setting the server
 * URL and service binding before the app reads them, and each assertion message prints the whole
 * screen list.
 */
package com.taldevo.android.nima.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheWelcomeScreenWithItsButtons() throws Exception {
        Stub.host();
        Activity shown = Launcher.launch();

        assertEquals(WelcomeActivity.class, shown.getClass());
        List<String> screen = Launcher.describe(shown);
        assertTrue(screen.toString(), screen.contains("[button] Log in"));
        assertTrue(screen.toString(), screen.contains("[button] Sign up with email"));
        assertTrue(screen.toString(), screen.contains("[button] Continue with Facebook"));
    }
}
