/*
 * Stand-in for the allergen sensor, a Bluetooth LE device (not rebuilt): see the class comment.
 */
package stubsensor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the allergen sensor, a device that is not rebuilt: under Robolectric's Bluetooth
 * shadows it advertises one sensor, whose 12-character serial sits at bytes 14-25 of its scan
 * record, accepts the connection and offers the sensor's GATT service and the standard firmware
 * revision string. It answers the sync commands from the log of tests it holds (byte 0 the
 * opcode, integers little-endian, times in seconds of its own clock), and takes a firmware image
 * in 12-byte chunks, checking each, then the whole image's MD5 (its end is its last non-zero
 * byte, as the last chunk comes padded with zeros). Its answers reach the app on
 * the main looper, as the Bluetooth stack's do.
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
    private final List<int[]> logs = new ArrayList<>();
    private final List<Link> links = new ArrayList<>();
    private int clock = 100000;
    private int current;
    private final java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
    private byte[] pending;
    private boolean committed;

    /** One test in the log: when it ended, its result flags (bit 0, bit 1) and its saved tag. */
    private static final int TIME = 0, FLAGS = 1, TAG = 2;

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
        shadowOf(gatt).setGattCallback(new Link(gatt, shadowOf(gatt).getGattCallback(), notify));
        main.post(() -> shadowOf(gatt).notifyConnection(ADDRESS));
    }

    /** Ends a test with the given result flags a minute of its clock later, and tells the app. */
    public void finishTest(int flags) {
        clock += 60;
        logs.add(new int[]{clock, flags, 0});
        for (Link link : new ArrayList<>(links)) {
            main.post(() -> link.push(new byte[]{(byte) 0x80}));
        }
    }

    /** Whether the app committed a firmware image that passed the checks. */
    public boolean isCommitted() {
        return committed;
    }

    /** Whether the app tagged log i (from 1) as saved. */
    public boolean isSaved(int i) {
        return (logs.get(i - 1)[TAG] & 1) == 1;
    }

    private static byte[] withInt(int opcode, int value, int... more) {
        ByteBuffer bytes = ByteBuffer.allocate(5 + more.length).order(ByteOrder.LITTLE_ENDIAN);
        bytes.put((byte) opcode).putInt(value);
        for (int b : more) {
            bytes.put((byte) b);
        }
        return bytes.array();
    }

    /** The diagnostic buffer of log i: what the sensor measured, 16 bytes a packet. */
    private byte[] buffer(int i) {
        return ("test " + i + " at " + logs.get(i - 1)[TIME] + " flags " + logs.get(i - 1)[FLAGS] + ";")
                .repeat(2).getBytes(StandardCharsets.US_ASCII);
    }

    /** The answer to one command. */
    byte[] answer(byte[] command) {
        int index = command.length > 1 ? command[1] & 0xFF : 0;
        switch (command[0]) {
            case 18:
                return new byte[]{18};
            case 2:
                return withInt(2, clock);
            case 1:
                return new byte[]{1, (byte) logs.size()};
            case 3:
                if (index < 1 || index > logs.size()) {
                    return new byte[]{(byte) 0xFF};
                }
                current = index;
                return withInt(3, logs.get(index - 1)[TIME], logs.get(index - 1)[FLAGS]);
            case 15:
                if (index < 1 || index > logs.size()) {
                    return new byte[]{(byte) 0xFF};
                }
                current = index;
                return new byte[]{15, (byte) logs.get(index - 1)[TAG]};
            case 11: {
                int packet = index | (command[2] & 0xFF) << 8;
                byte[] buffer = current < 1 ? new byte[0] : buffer(current);
                if (packet * 16 >= buffer.length) {
                    return new byte[]{(byte) 0xFF};
                }
                byte[] data = Arrays.copyOfRange(buffer, packet * 16, Math.min(buffer.length, packet * 16 + 16));
                byte[] answer = new byte[data.length + 1];
                answer[0] = 11;
                System.arraycopy(data, 0, answer, 1, data.length);
                return answer;
            }
            case 14:
                if (index >= 1 && index <= logs.size()) {
                    logs.get(index - 1)[TAG] = command[2];
                }
                return new byte[]{14};
            case 5:
                image.reset();
                pending = null;
                return new byte[]{5};
            case 7: {
                if (command[1] == 1 && pending != null) {
                    image.write(pending, 0, pending.length);
                }
                pending = Arrays.copyOfRange(command, 2, 14);
                ByteBuffer words = ByteBuffer.wrap(pending).order(ByteOrder.LITTLE_ENDIAN);
                return withInt(7, words.getInt() + words.getInt() + words.getInt());
            }
            case 8:
                if (pending != null) {
                    image.write(pending, 0, pending.length);
                    pending = null;
                }
                return new byte[]{8};
            case 9: {
                byte[] received = image.toByteArray();
                int end = received.length;
                while (end > 0 && received[end - 1] == 0) {
                    end--;
                }
                byte[] answer = new byte[17];
                answer[0] = 9;
                try {
                    byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(Arrays.copyOf(received, end));
                    System.arraycopy(md5, 0, answer, 1, 16);
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                return answer;
            }
            case 10:
                committed = true;
                return new byte[]{10};
            default:
                return new byte[]{(byte) 0xFF};
        }
    }

    /** The link to the app: hands its callbacks on, and answers each command it writes. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGatt gatt;
        private final BluetoothGattCharacteristic notify;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                links.add(this);
            } else if (!links.remove(this)) {
                // A link reports its end once, as Android does; the host's shadow would report
                // each further disconnect() call again, from inside the callback.
                return;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (WRITE.equals(c.getUuid()) && c.getValue() != null && c.getValue().length > 0) {
                byte[] answer = answer(c.getValue().clone());
                main.post(() -> push(answer));
            }
        }

        /** A notification from the sensor, as the stack delivers it. */
        void push(byte[] value) {
            notify.setValue(value);
            // Android 13 and later call this form only; its default hands on to the older one.
            app.onCharacteristicChanged(gatt, notify, value);
        }
    }
}
