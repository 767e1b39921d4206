/*
 * Runs a whole firmware update against a stub sensor that reports version 1.4. The sensor is
 * stored as already paired, so the main screen connects to it, reads the old version and offers an
 * update. The test accepts the offer, follows the intent to the update screen and waits until the
 * stub sensor reports the image committed. The order matters: the device must be saved before the
 * main screen starts, and the list of started activities is cleared before the offer is accepted.
 */
package com.taldevo.android.nima.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.NimaFirmwareUpdateActivity;
import com.taldevo.android.nima.database.DeviceStorage;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;
import stubsensor.StubSensor;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private static final String SERIAL = "A-1234-15678";

    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    @Test
    public void theSensorsOldFirmwareIsOfferedThenSentVerifiedAndCommitted() {
        StubSensor sensor = new StubSensor(SERIAL, "1.4");
        sensor.advertise();
        // Realm needs init before DeviceStorage can save the device.
        Realm.init(RuntimeEnvironment.getApplication());
        // Saving the device under the stub sensor's address makes the app treat it as already
        // paired.
        DeviceStorage.saveDevice(new NimaDevice(SERIAL, ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(StubSensor.ADDRESS)));

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Waits for the dialog that carries the firmware-update text, not just any dialog.
        Stub.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && activity.getString(R.string.firwmare_update_text).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // Clears activities started so far, so the intent checked below can only come from
        // accepting the offer.
        shadowOf(activity).clearNextStartedActivities();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_your_tests);
        // With an update pending, the tests tab's prompt shows the update notice while the dialog
        // is still open.
        Stub.await(() -> activity.findViewById(R.id.activity_home_prompt_tv) != null
                && activity.getString(R.string.info_home_update).equals(
                ((TextView) activity.findViewById(R.id.activity_home_prompt_tv)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NimaFirmwareUpdateActivity.class.getName(), intent.getComponent().getClassName());

        NimaFirmwareUpdateActivity update = Robolectric.buildActivity(NimaFirmwareUpdateActivity.class, intent).setup().get();
        // The stub sensor marks the image committed at the very end, after the image has been sent
        // and verified.
        Stub.await(sensor::isCommitted);
        // When finished, the screen shows full progress and its button reads finish.
        assertEquals("100%", ((TextView) update.findViewById(R.id.activity_update_tv_progress)).getText().toString());
        assertEquals(update.getString(R.string.action_finish),
                ((TextView) update.findViewById(R.id.activity_update_btn_action)).getText().toString());
    }
}
