package stubsensor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the allergen sensor, a device that is not rebuilt: under Robolectric's Bluetooth
 * shadows it advertises one sensor, whose 12-character serial sits at bytes 14-25 of its scan
 * record, accepts the connection and offers the sensor's GATT service and the standard firmware
 * revision string. Its answers reach the app on the main looper, as the Bluetooth stack's do.
 */
public final class StubSensor {
    public static final String ADDRESS = "C0:FF:EE:00:00:42";
    static final UUID SERVICE = UUID.fromString("df8b0001-04eb-4cec-b284-d4254b8f047c");
    static final UUID WRITE = UUID.fromString("df8b0002-04eb-4cec-b284-d4254b8f047c");
    static final UUID NOTIFY = UUID.fromString("df8b0003-04eb-4cec-b284-d4254b8f047c");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    private final String serial;
    private final String firmware;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** A sensor with the given 12-character serial, running the given firmware version. */
    public StubSensor(String serial, String firmware) {
        this.serial = serial;
        this.firmware = firmware;
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Starts advertising: every scan the app starts from now on finds this sensor. */
    public void advertise() {
        BluetoothDevice device = adapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // Flags, then the maker's data: company 0xFFFF, eight bytes, then the serial at 14-25.
        byte[] record = new byte[31];
        byte[] head = {2, 0x01, 0x06, 23, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(serial.getBytes(StandardCharsets.US_ASCII), 0, record, 14, 12);
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos()));
    }

    /** Takes a new connection: offers the services, then reports the link up. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService sensor = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        sensor.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        sensor.addCharacteristic(notify);
        BluetoothGattService info = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(FIRMWARE_REVISION,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        revision.setValue(firmware);
        info.addCharacteristic(revision);
        shadowOf(gatt).addDiscoverableService(sensor);
        shadowOf(gatt).addDiscoverableService(info);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        main.post(() -> shadowOf(gatt).notifyConnection(ADDRESS));
    }
}
