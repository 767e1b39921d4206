/*
 * Boots the app as a device would and prints what it ends up showing: Stub.host() first brings up
 * the server and the service binding, the sensor then advertises so the app's scans can find it,
 * and Launcher starts the launcher activity and lists the final screen's texts and buttons.
 */
package com.taldevo.android.nima.start;

import android.app.Activity;

import com.taldevo.android.nima.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubsensor.StubSensor;

/**
 * The start command (see README): runs the stub server, points the app at it, has the stand-in
 * sensor advertise, boots the app under Robolectric from its launcher activity and prints the
 * screen it shows. Surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + Stub.host());
        new StubSensor("N-1810-25678", "1.4").advertise();
        System.out.println("Stand-in sensor advertising: Nima N-1810-25678 at " + StubSensor.ADDRESS);
        Activity shown = Launcher.launch();
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        for (String line : Launcher.describe(shown)) {
            System.out.println("  " + line);
        }
    }
}
