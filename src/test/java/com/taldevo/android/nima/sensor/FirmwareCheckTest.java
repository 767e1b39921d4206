/*
 * Checks how the main screen reacts to the firmware version a sensor reports, with the stub host
 * and a signed-in person. In one test a sensor's version arrives as the broadcast that the
 * Bluetooth service sends after reading it, and an update dialog must appear. In the other,
 * checkFirmwareVersion is called directly with the newest version and no dialog may show.
 */
package com.taldevo.android.nima.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.bluetooth.BluetoothLeService;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirmwareCheckTest {

    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    @Test
    public void aFirmwareVersionBelowTheServersNewestOffersTheUpdate() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Stub.await(() -> true);
        NimaDevice device = new NimaDevice();
        device.serialNumber = "A-1234-15678";
        // The broadcast carries the device and its version string, "1.4", just as the service
        // would send them after reading the sensor.
        activity.sendBroadcast(new Intent(BluetoothLeService.ACTION_GATT_FIRMWARE_VERSION_READ)
                .putExtra(NimaDevice.intentKey, device)
                .putExtra(BluetoothLeService.FIRMWARE_DATA, "1.4"));
        // Waits until an AlertDialog is actually showing, not just created.
        Stub.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must carry the update text and offer the start-update action on its positive
        // button.
        assertEquals(activity.getString(R.string.firwmare_update_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.action_start_update),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void theNewestFirmwareOffersNothing() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Stub.await(() -> true);
        // 1.5 is the version this test treats as the newest, so nothing should be offered.
        activity.checkFirmwareVersion(1.5, "A-1234-15678");
        int[] turns = {0};
        // The condition first holds on the 21st check, so the wait polls 21 times, giving a dialog
        // time to appear before the test asserts that none shows.
        Stub.await(() -> ++turns[0] > 20);
        // Passes when no dialog was ever made or when the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
