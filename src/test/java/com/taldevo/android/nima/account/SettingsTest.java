/*
 * Exercises the More tab of the main screen for a signed-in person. The setup signs in, registers
 * handlers for the mail and dial intents, opens NavigationActivity and selects the More tab, then
 * waits for its views. Taps are checked through the intents they start. Confirmation dialogs are
 * accepted by pressing their positive button. The unpair test drives the activity lifecycle
 * through the kept controller, with a stub sensor, so that it can observe reconnection before and
 * after unpairing.
 */
package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.MyProfileActivity;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.database.DeviceStorage;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubsensor.StubSensor;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept so tests can pause and resume the same activity, which is what triggers a reconnect to
     * a saved sensor.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;

    @Before
    public void moreTab() {
        Stub.host();
        Stub.signIn();
        // The device has a mail app and a dialer.
        Stub.handles(new Intent(Intent.ACTION_SEND).setType("*/*"),
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-555-0100")));
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        // Selecting the tab swaps fragments asynchronously, so the setup waits until the settings
        // view with the faq entry exists.
        Stub.await(() -> activity.findViewById(R.id.faq) != null);
    }

    /**
     * Clicks a view and takes the intent it started. Every call removes that intent, so
     * consecutive taps each see their own, and a tap that starts nothing returns null.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Accepts the latest dialog by its positive button and waits for it to close. The cast assumes
     * the latest dialog is a support AlertDialog.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.await(() -> !dialog.isShowing());
    }

    @Test
    public void linksOpenSupportBlogTermsMailAndDialer() {
        Intent faq = tap(R.id.faq);
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("support.vendor.example", faq.getData().getHost());
        assertEquals("https://vendor.example/blog/", tap(R.id.blog).getData().toString());
        assertEquals("https://vendor.example/privacy", tap(R.id.terms).getData().toString());

        Intent email = tap(R.id.email);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // EXTRA_EMAIL holds an array of addresses; only the first one is checked.
        assertEquals("support@vendor.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent call = tap(R.id.call);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-555-0100", call.getData().toString());
    }

    @Test
    public void theProfileShowsTheSignedInPerson() {
        // The profile screen is built from the intent the your_profile entry started, so it sees
        // the same session as the settings screen.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, tap(R.id.your_profile)).setup().get();
        assertEquals("Dana", ((EditText) profile.findViewById(R.id.et_first_name)).getText().toString());
        assertEquals("Demo", ((EditText) profile.findViewById(R.id.et_last_name)).getText().toString());
        assertEquals("demo@nima.example", ((EditText) profile.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void unpairAsksThenForgetsTheSensorAndLogoutReturnsToWelcome() {
        // A paired sensor: on coming back to the app, it connects again.
        new StubSensor("N-1810-25678", "1.4").advertise();
        // Saving the device with the stub sensor's address makes it the paired sensor the activity
        // will look for on resume.
        DeviceStorage.saveDevice(new NimaDevice("N-1810-25678", ((BluetoothManager) activity
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(StubSensor.ADDRESS)));
        controller.pause().resume();
        // Reconnection is asynchronous; the connected toast is the only sign of it the test
        // watches for.
        Stub.await(() -> activity.getString(R.string.nima_connected).equals(ShadowToast.getTextOfLatestToast()));
        // The firmware values are seeded so that their removal by unpair can be observed.
        PreferenceStore.saveString(activity, "firmware_version", "1.4");
        PreferenceStore.saveString(activity, "firmware_serial_number", "A-1234-25678");
        activity.findViewById(R.id.unpair).performClick();
        confirm();
        assertNull(PreferenceStore.getString(activity, "firmware_version", null));
        assertNull(PreferenceStore.getString(activity, "firmware_serial_number", null));

        // Nothing connects again until the next pairing.
        ShadowToast.reset();
        controller.pause().resume();
        // An await cannot wait for something that must not happen, so the test settles pending
        // work and then checks that nothing connected.
        Stub.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(DeviceStorage.loadDevice());

        activity.findViewById(R.id.logout).performClick();
        confirm();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the current session as well as returning to the welcome screen.
        assertNull(SessionManager.getCurrentSession());
    }
}
