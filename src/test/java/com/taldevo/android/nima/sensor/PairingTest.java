/*
 * Pairs the app with a stub sensor through the pairing screen reached from the main screen's menu.
 * openPairing grants the location and Bluetooth permissions, reports the permission result to the
 * activity and then advances the main looper so the search can settle on FOUND or NOT_FOUND. The
 * found test clicks the sensor in the list and checks that the paired device is stored along with
 * its allergen type.
 */
package com.taldevo.android.nima.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.PairingActivity;
import com.taldevo.android.nima.database.DeviceStorage;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.support.Stub;
import com.taldevo.android.nima.types.pairing.PairingStep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubsensor.StubSensor;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    private static PairingActivity openPairing() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Stub.await(() -> true);
        // The pairing screen is started by the menu item; its intent is taken from the main screen
        // and built as its own activity.
        shadowOf(navigation).clickMenuItem(R.id.nima_pair);
        Intent intent = shadowOf(navigation).getNextStartedActivity();
        PairingActivity pairing = Robolectric.buildActivity(PairingActivity.class, intent).setup().get();
        // The person allows location and Bluetooth when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // Calling the result handler directly stands in for the person answering the prompt; the
        // empty arrays are passed as they are.
        pairing.onRequestPermissionsResult(32, new String[0], new int[0]);
        // Advances the main looper's clock by 11 seconds so that work posted with delays up to
        // that long runs before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return pairing;
    }

    @Test
    public void pairsWithTheSensorFound() {
        // The sensor must advertise before the pairing screen starts searching.
        new StubSensor("N-1810-25678", "1.4").advertise();
        PairingActivity pairing = openPairing();
        assertEquals(PairingStep.FOUND, pairing.state);

        ListView list = pairing.findViewById(R.id.activity_pairing_lv);
        int position = 0;
        // Other kinds of rows come before the sensor, so the search skips ahead to the first
        // NimaDevice.
        while (!(list.getAdapter().getItem(position) instanceof NimaDevice)) {
            position++;
        }
        // The list names a sensor "Nima " followed by its serial number.
        assertEquals("Nima N-1810-25678", ((NimaDevice) list.getAdapter().getItem(position)).name);
        // The row's position is also passed as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Stub.await(() -> pairing.state == PairingStep.PAIRED);

        assertEquals(pairing.getString(R.string.info_pairing_success),
                ((TextView) pairing.findViewById(R.id.activity_pairing_tv)).getText().toString());
        NimaDevice stored = DeviceStorage.loadDevice();
        assertEquals("N-1810-25678", stored.serialNumber);
        // A sensor with this serial is stored with peanut as its allergen.
        assertEquals(NimaDevice.AllergenType.peanut, stored.getAllergen());
    }

    @Test
    public void noSensorShowsNotFound() {
        PairingActivity pairing = openPairing();
        // With no sensor advertising, the search must end in NOT_FOUND within the looper time
        // given.
        assertEquals(PairingStep.NOT_FOUND, pairing.state);
    }
}
