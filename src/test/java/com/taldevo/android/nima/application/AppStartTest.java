/*
 * Checks that the application class named in the manifest is the one Robolectric runs. Starting
 * the welcome screen in a new session sets the firmware_check_this_session flag again, while a
 * later start in the same session leaves the stored flag untouched.
 */
package com.taldevo.android.nima.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestStartsAndANewSessionChecksFirmwareAgain() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NimaApplication);
        Stub.host();
        // The flag is forced to false first, so a true value after the first start shows that the
        // start set it.
        PreferenceStore.saveBoolean(app, "firmware_check_this_session", false);

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(welcome.get().findViewById(R.id.activity_welcome_btn_login));
        assertTrue(PreferenceStore.getBoolean(app, "firmware_check_this_session", false));

        // Within the same session the flag that a screen stores stays as it was.
        PreferenceStore.saveBoolean(app, "firmware_check_this_session", false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Here the default is true, so reading false shows that the stored false was kept and the
        // second start did not reset it.
        assertEquals(false, PreferenceStore.getBoolean(app, "firmware_check_this_session", true));
    }
}
