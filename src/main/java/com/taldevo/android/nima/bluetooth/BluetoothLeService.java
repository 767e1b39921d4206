/*
 * A bound Service that scans for sensors over Bluetooth LE, connects to one through GATT and reads
 * its firmware revision string. A client binds, calls initialize, and then calls scanForDevices
 * followed by connectToDevice or reconnect. The GATT callbacks move each result onto the main
 * thread through handler, update connectionState and send broadcasts that carry currentDevice. The
 * chosen device is saved through DeviceStorage so it can be loaded later, and unbinding calls
 * close.
 */
package com.taldevo.android.nima.bluetooth;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.taldevo.android.nima.connection.ReadingSync;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.database.DeviceStorage;
import com.taldevo.android.nima.model.NimaDevice;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Finds the sensor, connects to it over GATT and reads its firmware version. Every change is sent
 * as a global broadcast with the device attached, which NimaBroadcastReceiver hands on.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    /**
     * makeIntentFilter registers these action strings together with the BroadcastAction names, so
     * a receiver built from it gets every broadcast this service sends.
     */
    public static final String ACTION_GATT_SERVICES_DISCOVERED =
            "com.taldevo.android.nimaapp.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_FIRMWARE_VERSION_READ =
            "com.taldevo.android.nimaapp.bluetooth.ACTION_GATT_FIRMWARE_VERSION_READ";
    public static final String FIRMWARE_DATA = "com.taldevo.android.nimaapp.bluetooth.FIRMWARE_DATA";
    /** The standard Device Information service and its firmware revision string. */
    static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    /**
     * When this period ends, the delayed task in scanForDevices stops the scan and reports the
     * end.
     */
    private static final long SCAN_PERIOD_MILLIS = 10000;

    public enum ConnectionState { connected, disconnected, connecting }

    /**
     * The enum names themselves, "connected" and "disconnected", serve as broadcast actions.
     */
    public enum BroadcastAction { connected, disconnected }

    public interface ScanListener {
        void onScanFinished();

        void onDeviceFound(String serial, BluetoothDevice device);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    public ConnectionState connectionState = ConnectionState.disconnected;
    public NimaDevice currentDevice;

    private final IBinder binder = new LocalBinder();
    /**
     * Bound to the main looper, so the GATT callbacks change state and broadcast on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt gatt;
    /**
     * Holds the running scan's callback and is null when no scan runs; this is how stopScan knows
     * there is nothing to stop.
     */
    private ScanCallback scanCallback;

    public static IntentFilter makeIntentFilter() {
        IntentFilter filter = new IntentFilter();
        for (BroadcastAction action : BroadcastAction.values()) {
            filter.addAction(action.name());
        }
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_GATT_FIRMWARE_VERSION_READ);
        return filter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /** Finds the adapter and the sensor a returning user paired before; false without Bluetooth. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager or adapter makes initialize return false; bluetoothAdapter then stays
        // null, and scanning and connecting return early.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        if (currentDevice == null) {
            // Loads the saved device only when none is held, so a device set earlier in this
            // service's life takes precedence.
            currentDevice = DeviceStorage.loadDevice();
        }
        return true;
    }

    /** Lists every sensor that advertises during the scan period, then reports the end. */
    public void scanForDevices(Activity activity, final ScanListener listener) {
        final BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        // With no scanner, the scan ends at once, so the listener still gets its onScanFinished.
        if (scanner == null) {
            listener.onScanFinished();
            return;
        }
        // Stops any earlier scan first, so its callback does not keep reporting alongside the new
        // one.
        stopScan(scanner);
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanRecord record = result.getScanRecord();
                byte[] advertised = record == null ? null : record.getBytes();
                // Shorter advertisements are ignored. For the rest, a name is pulled from the raw
                // bytes by ReadingSync.extractDeviceName and trimmed; one device can be reported
                // once per advertisement received.
                if (advertised != null && advertised.length >= 26) {
                    listener.onDeviceFound(ReadingSync.extractDeviceName(advertised).trim(), result.getDevice());
                }
            }
        };
        scanner.startScan(scanCallback);
        handler.postDelayed(() -> {
            stopScan(scanner);
            listener.onScanFinished();
        }, SCAN_PERIOD_MILLIS);
    }

    private void stopScan(BluetoothLeScanner scanner) {
        if (scanCallback != null) {
            scanner.stopScan(scanCallback);
            scanCallback = null;
        }
    }

    /** Connects to the chosen sensor and keeps it as the paired one. */
    public boolean connectToDevice(NimaDevice device) {
        if (bluetoothAdapter == null || device == null || device.address == null) {
            return false;
        }
        BluetoothDevice bluetoothDevice = device.bluetoothDevice != null
                ? device.bluetoothDevice : bluetoothAdapter.getRemoteDevice(device.address);
        currentDevice = device;
        // The device is saved before connecting, so it is remembered even if the connection never
        // succeeds.
        store(device);
        if (gatt != null) {
            // Only one GATT client is kept: the previous one is closed before the new connection
            // replaces it.
            gatt.close();
        }
        connectionState = ConnectionState.connecting;
        // autoConnect is false, so this makes a direct attempt; a null result means the connection
        // could not start, and the method returns false.
        gatt = bluetoothDevice.connectGatt(this, false, gattCallback);
        return gatt != null;
    }

    /** Connects again to the paired sensor, if there is one and it is not connected. */
    public void reconnect() {
        if (currentDevice == null) {
            // close clears currentDevice, so afterwards this loads the device last saved through
            // store.
            currentDevice = DeviceStorage.loadDevice();
        }
        // Does nothing while connecting or connected, so repeated calls do not open a second GATT
        // client.
        if (currentDevice != null && connectionState == ConnectionState.disconnected) {
            connectToDevice(currentDevice);
        }
    }

    /** Keeps one paired sensor: the one stored last. */
    private static void store(NimaDevice device) {
        // Cached session data is cleared on every store, including the one after the firmware
        // version is read.
        SessionManager.clearCachedData();
        DeviceStorage.saveDevice(device);
    }

    /** Disconnects and forgets the paired sensor: nothing reconnects until the next pairing. */
    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        // close sends no disconnected broadcast of its own.
        connectionState = ConnectionState.disconnected;
        currentDevice = null;
        SessionManager.clearCachedData();
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        // currentDevice can be null, as after close, and the extra is then null.
        intent.putExtra(NimaDevice.intentKey, currentDevice);
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connectionState = ConnectionState.connected;
                    broadcast(BroadcastAction.connected.name());
                    // Service discovery starts only after the connected state is recorded and
                    // broadcast; its answer arrives in onServicesDiscovered.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connectionState = ConnectionState.disconnected;
                    broadcast(BroadcastAction.disconnected.name());
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED);
                // The read starts only when the Device Information service and its firmware
                // characteristic both exist; otherwise no version broadcast follows.
                BluetoothGattService info = gatt.getService(DEVICE_INFORMATION);
                BluetoothGattCharacteristic firmware = info == null ? null : info.getCharacteristic(FIRMWARE_REVISION);
                if (firmware != null) {
                    gatt.readCharacteristic(firmware);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Ignores reads of other characteristics and reads with no value; the status argument
            // is not checked.
            if (!FIRMWARE_REVISION.equals(characteristic.getUuid()) || characteristic.getValue() == null) {
                return;
            }
            // The bytes are decoded as UTF-8 and trimmed, so "1.23 " becomes "1.23", which then
            // parses to 1.23.
            final String version = new String(characteristic.getValue(), StandardCharsets.UTF_8).trim();
            handler.post(() -> {
                try {
                    // A non-numeric string keeps the old version and nothing is stored, but the
                    // broadcast below still goes out with the raw string.
                    currentDevice.version = Double.parseDouble(version);
                    store(currentDevice);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Firmware version is not a number: " + version);
                }
                Intent intent = new Intent(ACTION_GATT_FIRMWARE_VERSION_READ);
                intent.putExtra(NimaDevice.intentKey, currentDevice);
                intent.putExtra(FIRMWARE_DATA, version);
                sendBroadcast(intent);
            });
        }
    };
}
