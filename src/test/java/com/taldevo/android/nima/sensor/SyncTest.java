/*
 * Checks syncing with a stored stub sensor that holds one finished test. Opening the tests tab
 * connects to the sensor, posts its test to the server, tags the sensor's log entry as saved and
 * lists the test first. The same test then tears the screen down, checking that the state receiver
 * is registered once while resumed and not at all afterwards, and that no service stays bound. A
 * second test decodes raw log entries through NimaConnector's parsers.
 */
package com.taldevo.android.nima.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.adapters.DeviceReadingsAdapter;
import com.taldevo.android.nima.bluetooth.NimaConnector;
import com.taldevo.android.nima.bluetooth.command.SaveOption;
import com.taldevo.android.nima.database.DeviceStorage;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.support.Stub;
import com.taldevo.android.nima.types.state.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import io.realm.Realm;
import stubsensor.StubSensor;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private static final String SERIAL = "N-1810-25678";

    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    /**
     * True when any reading on the stub server carries the given device serial.
     */
    static boolean posted(String serial) {
        for (DeviceReading reading : Stub.serverReadings()) {
            if (serial.equals(reading.getDeviceSerial())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void syncPostsTheSensorsTestsAndTagsTheirLogsSaved() {
        StubSensor sensor = new StubSensor(SERIAL, "1.4");
        sensor.advertise();
        // Flag value 0b10 is the one parseReading turns into SOME_GLUTEN below.
        sensor.finishTest(0b10);
        // The sensor was paired before: the app kept it.
        Realm.init(RuntimeEnvironment.getApplication());
        // The device is stored under the stub sensor's address before the screen starts, so the
        // screen syncs with it without pairing.
        DeviceStorage.saveDevice(new NimaDevice(SERIAL, ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(StubSensor.ADDRESS)));

        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = screen.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_your_tests);
        // The sync is done once the sensor reports the entry tagged saved; only then is the server
        // checked for the posted test.
        Stub.await(() -> sensor.isSaved(1));
        assertTrue(posted(SERIAL));

        RecyclerView list = activity.findViewById(R.id.recyclerview_results_rv);
        // The list shows the synced test first, once the sync has posted it.
        Stub.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && SERIAL.equals(((DeviceReadingsAdapter) list.getAdapter()).getReviews().get(0).getDeviceSerial()));

        // Each sensor broadcast reaches the screen once while it is resumed, and none once it is
        // gone, nor is the service still bound.
        Object stateReceiver = ReflectionHelpers.getField(activity, "bluetoothStateReceiver");
        assertEquals(1, registrations(stateReceiver));
        // Tearing the screen down must unregister the receiver and unbind the service.
        screen.pause().stop().destroy();
        assertEquals(0, registrations(stateReceiver));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    private static long registrations(Object receiver) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() == receiver).count();
    }

    @Test
    public void aLogEntryGivesItsTimeItsResultFromTwoFlagBitsAndItsSavedTag() {
        NimaConnector connector = new NimaConnector(RuntimeEnvironment.getApplication(), new NimaDevice());
        // Bytes 1 to 4 give the time low byte first: 0x10 + 0x27 × 256 = 16 + 9984 = 10000.
        assertEquals(10000, connector.readTimestamp(new byte[]{3, 0x10, 0x27, 0, 0, 0b10}));
        assertEquals(TestResult.SOME_GLUTEN, connector.parseReading(new byte[]{3, 0, 0, 0, 0, 0b10}));
        assertEquals(TestResult.LOTS_GLUTEN, connector.parseReading(new byte[]{3, 0, 0, 0, 0, 0b01}));
        // 0b111 gives the same result as 0b11 would, since only the two low bits decide it.
        assertEquals(TestResult.NONE_GLUTEN, connector.parseReading(new byte[]{3, 0, 0, 0, 0, 0b111}));
        assertEquals(TestResult.ERROR, connector.parseReading(new byte[]{3, 0, 0, 0, 0, 0}));
        // An entry of five bytes has no flag byte, so the result is null.
        assertNull(connector.parseReading(new byte[]{3, 0, 0, 0, 0}));
        // The two tag entries differ only in the low bit, which decides between saved and none.
        assertEquals(SaveOption.isSaved, connector.parseTagState(new byte[]{15, 0b11}));
        assertEquals(SaveOption.none, connector.parseTagState(new byte[]{15, 0b10}));
    }
}
