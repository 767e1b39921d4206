/*
 * Runs a Bluetooth LE sync with one sensor and forwards what it reads to the app and to remote
 * services. connect() opens a GATT client. Service discovery and the notification descriptor write
 * start a chain in which each device notification, routed by its first byte in
 * handleCharacteristic, triggers the next command: fast sync, time, log count, then one log entry
 * per index. A first pass collects readings and uploads them. After a delayed flush a second pass
 * checks each entry's tag, downloads untagged log buffers in offset steps, uploads them and tags
 * them saved. Timers on background threads pause notification handling and restart the cycle.
 */
package com.taldevo.android.nima.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.model.BinaryData;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.api.DiagnosticLogApi;
import com.taldevo.android.nima.api.PostReadingsRequest;
import com.taldevo.android.nima.api.ReadingsService;
import com.taldevo.android.nima.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.taldevo.android.nima.storage.LocalStorage;
import com.taldevo.android.nima.bluetooth.command.SaveOption;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.bluetooth.command.SyncMode;
import com.taldevo.android.nima.analytics.AnalyticsTracker;

/**
 * Holds the whole sync state for one device; the handler methods below share it and each advances
 * it by writing the next command.
 */
public class NimaConnector {

    /**
     * Progress marker: set to syncing while a pass runs and to synced once the log indices run out
     * or readings are uploaded.
     */
    enum SyncState {
        none,
        syncing,
        synced
    }

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt gatt;
    private NimaDevice deviceInfo;
    /**
     * Guards setCharacteristicNotification so it runs once per connection; disconnect() clears it.
     */
    private boolean notificationsEnabled = false;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothDevice bluetoothDevice;
    private BluetoothGattCallback gattCallback = null;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private Context context;
    /**
     * Set by disconnect() so the state callback closes the client instead of reconnecting; cleared
     * again once that close happens.
     */
    private boolean disconnectRequested = false;
    /**
     * Readings gathered in the first pass; replaced with a new list on flush and on reset.
     */
    private ArrayList<DeviceReading> readings = new ArrayList<>();
    /**
     * Device clock from the last NIMA_TIME reply, stored in every reading next to that entry's own
     * timestamp.
     */
    private int deviceTime;
    /**
     * Entry count from NIMA_LOG_COUNT; logIndex is the 1-based entry currently being fetched.
     */
    private int logCount = 0;
    private int logIndex = 1;
    /**
     * False during the first pass, when entries become readings; true after flushReadings, when
     * each entry is tag-checked and its buffer downloaded.
     */
    private boolean dataFlushed = false;
    /**
     * When true, the next notification is dropped whatever it holds; set for the two-second
     * windows before a flush or reset.
     */
    private boolean ignoreNextPush = false;
    /**
     * Static, so these two flags are shared by every connector in the process and gate
     * flushReadings delivering a reading to the activity.
     */
    private static boolean readingsDelivered = false;
    private static boolean logFinished = false;
    private SyncState syncState = SyncState.none;

    DiagnosticLogApi uploadClient = new DiagnosticLogApi();
    private static final String TAG = "NimaConnector";

    Handler handler = new Handler();

    /**
     * Clears both delivery flags only when both are set, so one delivery has to finish before the
     * next can begin.
     */
    private Runnable resetDeliveryFlags = new Runnable() {
        @Override
        public void run() {
            if (readingsDelivered && logFinished) {
                readingsDelivered = false;
                logFinished = false;
            }
        }
    };

    /**
     * Listens for bond changes; on BOND_BONDED it stops listening and opens a GATT client to the
     * stored device with the current callback.
     */
    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
            LogUtils.i(TAG, "Bond state changed for: " + device.getAddress() + " new state: " + bondState + " previous: " + previousState);

            // once bonded, open the GATT connection
            if (bondState == BluetoothDevice.BOND_BONDED) {
                context.unregisterReceiver(this);
                gatt = bluetoothDevice.connectGatt(context, true, gattCallback);
            }
        }
    };

    List<Thread> threads = new ArrayList<>();

    LocalStorage localStorage;

    /**
     * The last index or offset command and its value, written into the debug log with each
     * notification.
     */
    private int lastCommand;
    private int lastValue;

    /**
     * Builds the Bluetooth adapter at once; nothing connects until connect() is called.
     */
    public NimaConnector(Context context, NimaDevice deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.localStorage = new LocalStorage(context);
        initBluetoothAdapter();
    }

    /**
     * Returns bit position of value as 0 or 1; for value 6 (binary 110) position 1 gives 1 and
     * position 0 gives 0.
     */
    private byte getBit(byte value, int position) {
        return (byte) ((value >> position) & 1);
    }

    /**
     * Picks the reading with the largest firmware time by a linear scan; on a tie the earlier one
     * stays, and a null or empty list gives null.
     */
    private DeviceReading findLatestReading(ArrayList<DeviceReading> readingList) {
        DeviceReading latest = null;
        if (readingList != null && readingList.size() > 0) {
            latest = readingList.get(0);
            long latestTime = readingList.get(0).getFwTime();
            for (int i = 1; i < readingList.size(); i++) {
                if (readingList.get(i).getFwTime() > latestTime) {
                    latestTime = readingList.get(i).getFwTime();
                    latest = readingList.get(i);
                }
            }
        }
        return latest;
    }

    /**
     * The index is cast to a byte, so only its low 8 bits reach the device.
     */
    private void sendLogTag(int index, boolean isSaved) {
        SaveOption saveOption = isSaved ? SaveOption.isSaved : SaveOption.none;
        byte[] tagData = saveOption.toBytes();
        // NIMA_LOG_TAG_SET, log index, 4 tag bytes
        writeCommand(new byte[]{14, (byte) index, tagData[0], tagData[1], tagData[2], tagData[3]});
    }

    /**
     * Failures are only logged; when no adapter is available bluetoothAdapter stays null.
     */
    private void initBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null) {
            LogUtils.e(TAG, "Unable to initialize BluetoothManager.");
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            LogUtils.e(TAG, "Unable to obtain a BluetoothAdapter.");
        }
    }


    /**
     * Finds the sensor service, keeps its write characteristic, and turns on notifications from
     * the notify characteristic; nothing happens if the service is missing.
     */
    private void setupCharacteristics(BluetoothGatt gatt) {
        service = gatt.getService(UUID.fromString("df8b0001-04eb-4cec-b284-d4254b8f047c"));
        if (service != null) {
            writeCharacteristic = service.getCharacteristic(UUID.fromString("df8b0002-04eb-4cec-b284-d4254b8f047c"));
            // only register for notifications once...
            if (!notificationsEnabled) {
                notifyCharacteristic = service.getCharacteristic(UUID.fromString("df8b0003-04eb-4cec-b284-d4254b8f047c"));
                gatt.setCharacteristicNotification(notifyCharacteristic, true);
                notificationsEnabled = true;
            }
            // 0x2902 is the standard Client Characteristic Configuration descriptor; writing the
            // enable value makes the device push notifications, and the completed write fires
            // onDescriptorWrite, which starts the sync.
            BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            this.gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Dispatches on the first byte as an opcode; each handler sends the next command, so the sync
     * advances only as replies arrive.
     */
    private void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        final byte[] characteristicValue = characteristic.getValue();

        // Drops exactly one notification, then clears the flag so later ones are handled.
        if (ignoreNextPush) {
            ignoreNextPush = false;
            return;
        }

        if (characteristicValue != null && characteristicValue.length > 0) {
            LogUtils.d(TAG, "handleReceiveCharacteristic: " + Arrays.toString(characteristicValue) + " " + characteristicValue[0] + " lastCommand: " + lastCommand + " lastValue: " + lastValue);
            // Java bytes are signed, so opcode 0x80 shows up as -128 and 0xFF as -1; opcodes not
            // listed are ignored.
            switch (characteristicValue[0]) {
                case 1:
                    LogUtils.d(TAG, "NIMA_LOG_COUNT");
                    handleLogCount(characteristicValue);
                    break;
                case 3:
                    LogUtils.d(TAG, "NIMA_GET_LOG");
                    handleLogEntry(characteristicValue);
                    break;
                case 11:
                    LogUtils.d(TAG, "NIMA_LOG_DATA");
                    handleLogData(characteristicValue);
                    break;
                case 15:
                    handleLogTagGet(characteristicValue);
                    break;
                case 14:
                    handleLogTagSet(characteristicValue);
                    break;
                case 4:
                    LogUtils.d(TAG, "NIMA_CLEAR_LOG");
                    break;
                case -128:
                    LogUtils.d(TAG, "NIMA_LOG_FINISHED");
                    logFinished = true;
                    onLogFinished();
                    break;
                case 2:
                    LogUtils.d(TAG, "NIMA_TIME");
                    handleTimeSync(characteristicValue);
                    break;
                case 18:
                    LogUtils.d(TAG, "NIMA_FEATURE_SET");
                    resyncTime();
                    break;
                case -1:
                    // NIMA_LOADER_NACK
                    handleLoaderNack(characteristicValue);
                    break;
            }
        } else if (characteristicValue != null) {
            LogUtils.i(TAG, "Characteristics: " + characteristicValue);
        }
    }

    /**
     * Offset most recently requested; it counts notifications, not bytes, since each reply asks
     * for logOffset + 1.
     */
    private int logOffset;
    /**
     * Appends one chunk of log data to logBuffer and asks for the next offset, so the walk goes on
     * until the device replies with a loader NACK.
     */
    private void handleLogData(byte[] characteristicValue) {
        LogUtils.i(TAG, "logData " + Arrays.toString(characteristicValue) + " offset " + logOffset);
        byte[] newBytes = characteristicValue;
        // Drops the opcode byte; a reply [11, 7, 8] onto a buffer [5, 6] gives [5, 6, 7, 8].
        byte[] finalBytes = Arrays.copyOfRange(newBytes, 1, newBytes.length);

        if (logBuffer != null) {
            logBuffer = concatBytes(logBuffer.clone(), finalBytes);
        } else {
            // we don't have anything on the buffer, set buffer to sub-bytes
            logBuffer = finalBytes;
        }

        requestLogOffset(logOffset + 1);
    }

    /**
     * Sends NIMA_LOG_TAG_GET for one index; the reply goes to handleLogTagGet.
     */
    private void sendTagQuery(int index) {
        writeCommand(new byte[]{15, (byte) index});
    }

    /**
     * A NACK ends the offset walk for the current entry: the gathered buffer is uploaded, then the
     * next index is requested.
     */
    private void handleLoaderNack(byte[] characteristicValue) {
        LogUtils.i(TAG, "NIMA_LOADER_NACK " + Arrays.toString(characteristicValue) + " lastOffset " + logOffset);
        uploadBuffer();
        advanceLogIndex();
    }

    /**
     * Second-pass branch point: a saved entry is skipped, an unsaved one has its buffer downloaded
     * from offset zero.
     */
    private void handleLogTagGet(byte[] characteristicValue) {
        LogUtils.i(TAG, "NIMA_LOG_TAG_GET " + Arrays.toString(characteristicValue));

        SaveOption saveOption = parseTagState(characteristicValue);

        switch (saveOption) {
            case isSaved:
                // skip already uploaded logs
                advanceLogIndex();
                break;
            case none:
                // not saved yet: read the log buffer from the start
                restartSync();
                break;
        }

    }

    /**
     * Increments before comparing; log indices run from 1. After handleLogCount sets logIndex to 0
     * with logCount 3, this requests index 1. Later calls request 2 and 3, and then mark the sync
     * as synced at 4.
     */
    private void advanceLogIndex() {
        logIndex++;

        if (logIndex > logCount) {
            syncState = SyncState.synced;
        } else {
            requestLogIndex(logIndex);
        }
    }

    /**
     * The tag-set acknowledgement is only logged; it does not move the sync on.
     */
    private void handleLogTagSet(byte[] characteristicValue) {
        LogUtils.i(TAG, "NIMA_LOG_TAG_SET " + Arrays.toString(characteristicValue));
    }
    
    /**
     * Stores the device clock, then asks for the log count.
     */
    private void handleTimeSync(byte[] characteristicValue) {
        LogUtils.i(TAG, "NIMA_TIME " + Arrays.toString(characteristicValue));
        deviceTime = readTimestamp(characteristicValue);
        requestLogCount();
    }

    /**
     * The count is read as a signed byte, so values above 127 become negative and advanceLogIndex
     * then marks the sync finished at once.
     */
    private void handleLogCount(byte[] characteristicValue) {
        LogUtils.i(TAG, "NIMA_LOG_COUNT " + characteristicValue[1]);
        logCount = characteristicValue[1];

        if (logCount == 0) {
            syncState = SyncState.synced;
        }

        syncState = SyncState.syncing;
        // Starting from 0, advanceLogIndex requests index 1; with a count of 0 it moves to 1 > 0,
        // sets synced and requests nothing.
        logIndex = 0;
        advanceLogIndex();
    }

    /**
     * Builds a reading from the entry's timestamp (bytes 1-4) and result bits (byte 5). It always
     * adds it to readings, even in the second pass.
     */
    private void handleLogEntry(byte[] characteristicValue) {
        LogUtils.i(TAG, "NIMA_GET_LOG " + Arrays.toString(characteristicValue));

        TestResult testResult = parseReading(characteristicValue);
        int timestamp = readTimestamp(characteristicValue);

        DeviceReading reading = new DeviceReading(testResult, deviceTime, timestamp, deviceInfo);
        readings.add(reading);

        // In the second pass the same index is tag-checked next; in the first pass the next index
        // is requested, or everything is uploaded after the last one.
        if (dataFlushed) {
            sendTagQuery(logIndex);
        } else {
            logIndex++;
            if (logIndex > logCount) {
                uploadReadings();
            } else {
                requestLogIndex(logIndex);
            }
        }
    }

    /**
     * Drops the client, closing it first when one exists.
     */
    private void disconnectGatt() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        gatt = null;
    }

    /**
     * Connect triggers service discovery; an unrequested disconnect reconnects on the same client,
     * a requested one closes it.
     */
    private BluetoothGattCallback createGattCallback() {
        BluetoothGattCallback callback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.disconnect();
                    if (!disconnectRequested) {
                        gatt.connect();
                    } else {
                        disconnectGatt();
                        disconnectRequested = false;
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt,
                                                BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                handleCharacteristic(characteristic);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                             int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
            }


            // Any completed descriptor write, whatever its status, restarts the command chain with
            // a fast sync request.
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                continueSync();
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt,
                                             int status) {
                super.onServicesDiscovered(gatt, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    setupCharacteristics(gatt);
                }
            }

        };
        return callback;
    }

    /**
     * Needs setupCharacteristics to have run first, as both writeCharacteristic and gatt are used
     * here unchecked.
     */
    private void writeCommand(byte[] cmd) {
        byte[] characteristicValue = cmd;
        LogUtils.d(TAG, "Writing characteristicValue: " + Arrays.toString(characteristicValue));
        writeCharacteristic.setValue(characteristicValue);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    /**
     * Opcode 18 with the fast sync mode byte and 1; the NIMA_FEATURE_SET reply leads to a time
     * request.
     */
    private void requestFastSync() {
        writeCommand(new byte[]{18, SyncMode.fastSync.toByte(), 1});
    }

    /** Opens the GATT connection, and opens it again once the sensor is bonded. */
    public void connect() {
        context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        connectToDevice();
    }

    /**
     * autoConnect is true, so the client connects whenever the device comes in range rather than
     * failing on a timeout.
     */
    private void connectToDevice() {
        bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceInfo.address);

        if (bluetoothDevice == null) {
            LogUtils.e(TAG, "Device with address " + deviceInfo.address + " not found.  Unable to connect.");
        } else {
            // A reset opens a new client, so the one it replaces is released first.
            if (gatt != null) {
                gatt.close();
            }
            gattCallback = createGattCallback();
            gatt = bluetoothDevice.connectGatt(context, true, gattCallback);
        }
    }

    /**
     * Turns on the second pass, may hand the newest reading to the activity, clears the readings
     * and restarts the command chain.
     */
    private void flushReadings() {
        dataFlushed = true;

        // Delivery needs readings, a finished log, no delivery already pending, and a
        // NavigationActivity as the context.
        if (!readings.isEmpty() && (logFinished && readingsDelivered == false) && context != null && context instanceof NavigationActivity) {
            // Three seconds later the delivery flags are cleared, if both are still set, so a
            // later flush can deliver again.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (readingsDelivered && logFinished) {
                        readingsDelivered = false;
                        logFinished = false;
                    }
                }
            }, 3000);

            // only if we have local readings, push the latest to the activity
            DeviceReading latestReading = findLatestReading(readings);

            NavigationActivity activity = (NavigationActivity) context;
            activity.forwardReading(latestReading);

            readingsDelivered = true;
        }

        // clear the readings
        readings = new ArrayList<>();
        syncState = SyncState.syncing;
        continueSync();
    }

    /**
     * Ignores notifications for two seconds, then resets the sync on the timer's background
     * thread.
     */
    public void scheduleLogReset() {
        ignoreNextPush = true;
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                ignoreNextPush = false;
                resetSync();
            }
        }, 2000);
    }

    /**
     * Returns to the first pass and opens a new GATT client, whose descriptor write starts the
     * chain again.
     */
    private void resetSync() {
        // reset sync to start fresh
        dataFlushed = false;
        readings = new ArrayList<>();
        syncState = SyncState.syncing;
        connectToDevice();
    }

    /**
     * Answers NIMA_FEATURE_SET, moving the chain on to the time step.
     */
    private void resyncTime() {
        requestTime();
    }

    private void continueSync() {
        requestFastSync();
    }

    /**
     * The device has finished its log, so a full reset is scheduled.
     */
    private void onLogFinished() {
        scheduleLogReset();
    }

    /**
     * Log bytes gathered by handleLogData for the current entry; restartSync clears it before each
     * download.
     */
    byte[] logBuffer = null;
    private void uploadBuffer() {
        BinaryData bd = new BinaryData();
        bd.setType("Buffer");
        bd.setData(logBuffer);

        // Captured now, because advanceLogIndex moves logIndex on before the upload answers, so
        // the tag goes to the entry that was uploaded.
        final int index = logIndex;

        // On a successful upload the entry is tagged saved, so later second passes skip it; a
        // failed upload leaves it untagged and it is downloaded again next time.
        Function1<Unit, Unit> onSuccess = new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(
                    Unit input) {
                sendLogTag(index, true);
                return Unit.INSTANCE;
            }
        };

        Function1<Throwable, Unit> onError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(
                    Throwable input) {
                return null;
            }
        };

        uploadClient.postDiagnosticLog(bd, onSuccess, onError);
    }

    /**
     * Posts all first-pass readings, then schedules the flush that starts the second pass, whether
     * or not the post succeeds.
     */
    private void uploadReadings() {
        PostReadingsRequest readingRequest = new PostReadingsRequest(readings);
        ReadingsService readingsService = new ReadingsService();

        Function1<Unit, Unit> onSuccess = new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit input) {
                // The field is read when the response arrives, so once flushReadings has replaced
                // the list it is empty and nothing is broadcast.
                if (!readings.isEmpty()) {
                    syncState = SyncState.synced;
                    LogUtils.i(TAG, "uploadReading() -> successful response");

                    AnalyticsTracker analytics = new AnalyticsTracker();
                    analytics.sendEvent(context, "Reading Synced", "Sync");

                    Intent intent = new Intent();
                    DeviceReading singleReading = readings.get(0);
                    intent.putExtra("BUNDLE_UPDATED_READING", (Parcelable) singleReading);
                    intent.setAction("BROADCAST_READING_UPDATE");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                return Unit.INSTANCE;
            }
        };

        Function1<Throwable, Unit> onError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable input) {
                LogUtils.i(TAG, "uploadReading() -> failed call");
                return null;
            }
        };

        readingsService.postReadings(readingRequest, onSuccess, onError);
        scheduleFlush();
    }

    /**
     * Ignores notifications for two seconds, then calls flushReadings on the timer's background
     * thread.
     */
    private void scheduleFlush() {
        ignoreNextPush = true;
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                ignoreNextPush = false;
                flushReadings();
            }
        }, 2000);
    }

    /**
     * Clears the buffer and asks for offset 0, starting the offset walk for the current entry.
     */
    private void restartSync() {
        logBuffer = null;
        requestLogOffset(0);
    }


    /**
     * Sets disconnectRequested and clears notificationsEnabled so the next connection registers
     * for notifications again.
     */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        gattCallback = null;
        disconnectRequested = true;
        notificationsEnabled = false;
    }

    /**
     * Opcode 1; the reply carries the count in byte 1.
     */
    public void requestLogCount() {
        byte[] data = new byte[1];
        data[0] = 1;
        writeCommand(data);
    }

    /**
     * Opcode 2; the reply carries a 4-byte timestamp.
     */
    public void requestTime() {
        byte[] data = new byte[1];
        data[0] = 2;
        writeCommand(data);
    }

    /**
     * Opcode 3 plus the index as one byte; the reply goes to handleLogEntry.
     */
    public void requestLogIndex(int index) {
        LogUtils.i(TAG, "Attempting to fetch log index: " + index);
        lastCommand = 3;
        lastValue = index;

        byte[] data = new byte[2];
        data[0] = 3;
        data[1] = (byte) index;
        writeCommand(data);
    }

    /**
     * Sends the low 16 bits of the offset little-endian: offset 300 (0x012C) becomes {11, 44, 1}.
     */
    public void requestLogOffset(int offset) {
        logOffset = offset;
        lastCommand = 11;
        lastValue = offset;

        byte[] data = new byte[3];
        data[0] = 11;
        data[1] = (byte) (offset & 0xFF);
        data[2] = (byte) ((offset >> 8) & 0xFF);
        writeCommand(data);
    }

    /**
     * An array shorter than five bytes is zero-padded by copyOfRange, so missing high bytes read
     * as 0; example: [2, 0x10, 0x27, 0, 0] gives 10000.
     */
    public int readTimestamp(byte[] characteristicValue) {
        // bytes 1-4 hold a little-endian timestamp
        ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(characteristicValue, 1, 5));
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }

    /**
     * Bit 0 of byte 1 marks a saved entry: 0x03 gives isSaved, 0x02 gives none.
     */
    public SaveOption parseTagState(byte[] characteristicValue) {
        byte saved = characteristicValue[1];
        byte isSavedBit = getBit(saved, 0);
        if (isSavedBit == 1) {
            return SaveOption.isSaved;
        } else {
            return SaveOption.none;
        }
    }

    /**
     * Both bits come from byte 5: bit 0 is matched against minValue and bit 1 against severity;
     * byte 5 = 2 seeks minValue 0 and severity 1. Gives the first matching TestResult, or null for
     * a short array or no match.
     */
    public TestResult parseReading(byte[] characteristicValue) {
        if (characteristicValue != null && characteristicValue.length > 5) {
            byte rawMinValue = characteristicValue[5];
            byte rawSeverityValue = characteristicValue[5];
            byte minValueResult = getBit(rawMinValue, 0);
            byte severityResult = getBit(rawSeverityValue, 1);
            for (TestResult reading : TestResult.values()) {
                if (reading.minValue == minValueResult && reading.severity == severityResult) {
                    LogUtils.i(TAG, "Reading Test Result: " + reading.name() + " " + reading.minValue + "-" + reading.severity + " = " + reading.getCode());
                    return reading;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new array of a followed by b; [1, 2] and [3] give [1, 2, 3].
     */
    public static byte[] concatBytes(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

}
