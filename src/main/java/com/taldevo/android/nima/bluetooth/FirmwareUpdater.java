/*
 * Runs a firmware update over Bluetooth LE as a command-and-reply state machine. start() connects
 * to the device, and discovery then subscribes to notifications on the receive characteristic.
 * prepare() splits the firmware into chunks and sends the start command. Each notification is then
 * dispatched on the last command sent: start, chunks, final chunk, verify and commit follow in
 * that order. lastCommand, chunkIndex and chunkChecksum are the state shared between the outgoing
 * writes and the GATT callbacks.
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
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.taldevo.android.nima.model.FirmwarePart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

public class FirmwareUpdater {
    /**
     * Callbacks made from the GATT callback thread; onDescriptorWritten marks the point after
     * which the transmit characteristic is set, so prepare() can be called.
     */
    public interface FirmwareUpdateListener {
        void onConnectionStateChanged(int state, int newState);
        void onProgress(int sentChunks, int totalChunks);
        void onUpdateCommitted();
        void onDescriptorWritten();
    }

    private Context context;
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    private FirmwareUpdateListener listener;

    private String deviceAddress;
    private String firmwarePath;
    private InputStream firmwareStream;

    private BluetoothAdapter bluetoothAdapter;

    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic receiveCharacteristic;
    private BluetoothGattCharacteristic transmitCharacteristic;

    /**
     * Value from the firmware splitter that is compared with the 16-byte value the device returns
     * after verify.
     */
    private BigInteger overallChecksum;
    private FileSplitter firmwareData;

    /**
     * Index of the chunk being sent; it advances only when the device echoes the matching
     * checksum.
     */
    private int chunkIndex;
    private int chunkCount;
    private int chunkChecksum;

    /**
     * First byte of the most recent message written, so replies can be read in the context of the
     * command they answer.
     */
    private byte lastCommand;
    /**
     * Second byte of every chunk packet: 1 after the previous chunk's checksum matched, 0 at the
     * start or after a mismatch.
     */
    private byte chunkAcknowledged;

    //Callback for GATT connection
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.d("NimaFirmware", "onCharacteristicChanged");
            handleNotification(characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.d("NimaFirmware", "onCharacteristicRead");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.d("NimaFirmware", "onCharacteristicWrite");
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            if (newState == BluetoothProfile.STATE_CONNECTED){
                Log.d("NimaFirmware", "Connected to Nima device to update firmware");
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d("NimaFirmware", "Not connected to Nima device");

                // After the commit the sensor restarts on its new firmware, so the link ends here;
                // before it, the update goes on over a new connection.
                if (lastCommand == FirmwareCommands.commandCommit[0]) {
                    gatt.close();
                } else {
                    gatt.connect();
                }
            } else if (status == 5 || status == 15) {
                Log.e("NimaFirmware", "Insufficient authentication/encryption for Nima device");
            }

            if (listener != null)
                listener.onConnectionStateChanged(status, newState);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            if (listener != null)
                listener.onDescriptorWritten();
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            // Notifications are enabled only after a successful discovery; on failure the update
            // stalls here without a report to the listener.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                enableNotifications(gatt);
            }
        }
    };

    /**
     * On reaching the bonded state, removes itself and opens a fresh GATT connection, replacing
     * the gatt field.
     */
    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

            Log.d("NimaFirmware", "Bond state changed for: " + bluetoothDevice.getAddress() + " new state: " + newState
                    + " previous: " + previousState);

            if (newState == BluetoothDevice.BOND_BONDED) {
                //We've bonded, so continue with update
                context.unregisterReceiver(this);

                gatt = connectGatt();
            }
        }
    };

    /**
     * Wraps the part's binary data in an in-memory stream so both constructors feed prepare() the
     * same way.
     */
    public FirmwareUpdater(Context copyContext, String copyDeviceAddress,
                           FirmwarePart firmwarePart,
                           FirmwareUpdateListener copyListener) {
        this(copyContext, copyDeviceAddress,
                new ByteArrayInputStream(firmwarePart.getBinary().getData()),
                copyListener);
    }

    public FirmwareUpdater(final Context copyContext, final String copyDeviceAddress,
                           final InputStream copyFirmwareStream,
                           FirmwareUpdateListener copyListener) {
        super();

        // Make copies of the incoming values for safe-keeping
        this.context = copyContext;
        this.deviceAddress = copyDeviceAddress;
        this.firmwareStream = copyFirmwareStream;
        this.listener = copyListener;

        // Obtain the Bluetooth interface I need
        initBluetooth();
    }

    /**
     * Masking each byte with 255 stops sign extension, so bytes 01 02 03 FF yield 0xFF030201
     * rather than a smeared negative value.
     */
    private static int readIntLittleEndian(byte[] bytes, int offset) {
        int b1 = bytes[offset++] & 255;
        int b2 = bytes[offset++] & 255;
        int b3 = bytes[offset++] & 255;
        int b4 = bytes[offset++] & 255;
        return b4 << 24 | b3 << 16 | b2 << 8 | b1;
    }

    //If lastCommand was to send firmware, and last response was good (0x05) then send next chunk.
    private void handleResponseCode(byte response){
        // Only responses 5 and 8 lead anywhere; any other code is ignored.
        switch (response){
            //start acknowledged, send the next chunk
            case 5:
                sendChunk();
                break;
            //sent final chunk and ack received ok, so verify
            case 8:
                sendToDevice(FirmwareCommands.commandVerify);
                break;
        }
    }

    /**
     * Stores both characteristics for later writes and writes the standard client configuration
     * descriptor of the receive characteristic; if the service is absent nothing is stored.
     */
    private void enableNotifications(BluetoothGatt gatt) {
        gattService = gatt.getService(UUID.fromString("df8b0001-04eb-4cec-b284-d4254b8f047c"));

        if (gattService != null) {
            transmitCharacteristic =
                    gattService.getCharacteristic(UUID.fromString("df8b0002-04eb-4cec-b284-d4254b8f047c"));
            receiveCharacteristic =
                    gattService.getCharacteristic(UUID.fromString("df8b0003-04eb-4cec-b284-d4254b8f047c"));

            //enable notifications locally
            gatt.setCharacteristicNotification(receiveCharacteristic, true);

            //enable notifications for receiveCharacteristic
            BluetoothGattDescriptor descriptor = receiveCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            // The result arrives in onDescriptorWrite, which forwards it to the listener.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            boolean status = this.gatt.writeDescriptor(descriptor);
            if (status) {
                Log.d("NimaFirmware", "Receive characteristic descriptor updated");
            } else {
                Log.e("NimaFirmware", "Receive characteristic descriptor failed to update");
            }
        }
    }

    /**
     * Empty or null notifications are dropped; a response of -1 is the byte 0xFF, which the device
     * sends to ask for a resend.
     */
    private void handleNotification(byte[] data) {
        //Handle the response from the hardware to the last command sent
        if (data != null && data.length > 0) {
            byte response = data[0];

            Log.d("NimaFirmware", String.format("lastCommand is %d, response is %d", lastCommand, response));

            // Codes match FirmwareCommands: 5 start, 7 chunk, 8 final chunk, 9 verify, 10 commit;
            // a reply that does not fit the last command does nothing.
            switch (lastCommand){
                case 5:                                     //sent start command
                    if (response == 5) {
                        handleResponseCode(response);
                    }
                    break;
                case 7:                                     //sent a chunk and got chunkack
                    handleChunkAck(data);
                    break;
                case 8:
                    switch (response){
                        case 8:
                            handleResponseCode(response);
                            return;
                        case -1:                            //resend finalChunk command
                            Log.d("NimaFirmware", "Resending final firmware chunk");
                            sendFinalChunk();
                            return;
                        default: return;
                    }
                case 9:                                     //sent a verify chunk & got response
                    switch (response){
                        case 9:                             //if (response == verify) send commit
                            verifyChecksum(data);
                            return;
                        case -1:                            //resend verify command
                            Log.d("NimaFirmware", "Resending verify");
                            sendToDevice(FirmwareCommands.commandVerify);
                            return;
                        default: return;
                    }
                // Only logged; after the commit, a disconnect closes the GATT connection.
                case 10:
                    switch (response){
                        case 10:                            //if (response == commit) done updating
                            Log.d("NimaFirmware", "Commit complete");
                            return;
                        default: return;
                    }
            }
        }
    }

    /**
     * lastCommand must be set before the write, since the reply can arrive only after it and is
     * read against this value.
     */
    private void sendToDevice(byte[] message){
        lastCommand = message[0];
        Log.d("NimaFirmware", "Writing transmit characteristic value " + lastCommand);
        transmitCharacteristic.setValue(message);
        gatt.writeCharacteristic(transmitCharacteristic);
    }

    private void initBluetooth() {
        // For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null) {
            Log.e("NimaFirmware", "Unable to initialize BluetoothManager.");
        }

        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            Log.e("NimaFirmware", "Unable to obtain a BluetoothAdapter.");
        }
    }

    /**
     * Bytes 1 to 16 of the reply are read as an unsigned big-endian number, so leading zero bytes
     * do not change the value. If the reply is shorter than 17 bytes, copyOfRange pads with zeros.
     */
    private void verifyChecksum(byte[] data) {
        byte[] nimaChecksumBytes = Arrays.copyOfRange(data, 1, 17);
        BigInteger nimaChecksum = new BigInteger(1, nimaChecksumBytes);

        if (overallChecksum.equals(nimaChecksum)) {
            Log.d("NimaFirmware", "Overall checksums match. Committing update.");
            if (listener != null)
                listener.onUpdateCommitted();

            // The listener hears of the commit before the commit command is written; on a mismatch
            // nothing more is sent.
            sendToDevice(FirmwareCommands.commandCommit);
        } else {
            Log.e("NimaFirmware", "Overall checksums do not match. Failure.");
        }
    }

    private void connect() {
        device = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (device == null) {
            Log.e("NimaFirmware", "Device with address " + deviceAddress + " not found.  Unable to connect.");
        } else {
            // Bond state is only logged; the connection is made in both cases.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                Log.d("NimaFirmware", "Device already bonded.");
            } else {
                Log.d("NimaFirmware", "Device not bonded. Need to bond.");
            }

            //Connects Nima App to firmware update service on Nima
            gatt = connectGatt();
        }
    }

    /**
     * Layout is 14 bytes: command 7, the acknowledgement flag, then the first 12 bytes of the
     * chunk, which must hold at least 12 bytes or arraycopy throws.
     */
    private byte[] buildChunkPacket(byte[] chunk){
        byte[] packet = new byte[14];
        packet[0] = 7;
        packet[1] = chunkAcknowledged;

        System.arraycopy(chunk, 0, packet, 2, 12);

        return packet;
    }

    /**
     * On API 23 and later, the LE transport is forced for dual-mode devices; autoConnect is false
     * in both branches.
     */
    private BluetoothGatt connectGatt() {
        if (Build.VERSION.SDK_INT >= 23) {
            return device.connectGatt(context, false, gattCallback,
                    BluetoothDevice.TRANSPORT_LE);
        } else {
            return device.connectGatt(context, false, gattCallback);
        }
    }

    /**
     * The device echoes a checksum as a little-endian int in bytes 1 to 4, so the reply needs at
     * least five bytes.
     */
    private void handleChunkAck(byte[] data){
        if (data != null && data.length > 0) {
            byte response = data[0];
            if (response == 7) {//chunk acknowledged with its checksum
                ByteBuffer wrapped = ByteBuffer.wrap(data, 1, 4);
                wrapped.order(ByteOrder.LITTLE_ENDIAN);
                int calc = wrapped.getInt();

                // On a match the index moves on; otherwise the same chunk is sent again with flag
                // 0.
                if (calc == chunkChecksum) {
                    chunkAcknowledged = 0x01;
                    chunkIndex++;
                    Log.d("NimaFirmware", String.format("Checksum %d == %d. Writing chunk %d", calc, chunkChecksum, chunkIndex));
                } else {
                    chunkAcknowledged = 0x00;
                    Log.d("NimaFirmware", String.format("Checksum %d <> %d. Rewriting chunk %d", calc, chunkChecksum, chunkIndex));
                }

                // Progress is reported only while chunks remain; after the last chunk is
                // acknowledged, the final-chunk command is sent instead.
                if (chunkIndex < chunkCount) {
                    sendChunk();
                    Log.d("NimaFirmware", "Sending count to listener");
                    Log.d("NimaFirmware", ""+chunkIndex);
                    Log.d("NimaFirmware", "30");
                    if (listener != null)
                        listener.onProgress(chunkIndex, chunkCount);
                } else {
                    Log.d("NimaFirmware", "Sending final chunk");
                    sendFinalChunk();
                }
            } else if (response == -1) {//to resend packet
                // Resends the current chunk unchanged, with the same flag and index.
                sendChunk();
            }
        }
    }

    /**
     * Sums the three little-endian ints of the first 12 bytes with int wrap-around. For example,
     * 01000000 02000000 03000000 gives 1+2+3 = 6.
     */
    private int computeChecksum(byte[] chunk){
        int checksum = 0;
        for (int i = 0; i < 12; i += 4) {
            checksum += readIntLittleEndian(chunk, i);
        }
        return checksum;
    }

    /**
     * The checksum is stored here so that handleChunkAck can compare the device's echo against the
     * chunk last sent.
     */
    private void sendChunk(){
        Log.d("NimaFirmware", "Sending chunk #" + chunkIndex);

        byte[] chunk = firmwareData.getChunk(chunkIndex);
        byte[] chunkPacket = buildChunkPacket(chunk);
        chunkChecksum = computeChecksum(chunk);

        sendToDevice(chunkPacket);
    }

    private void sendFinalChunk(){//tells the device the last chunk has been sent
        sendToDevice(FirmwareCommands.commandFinalChunk);
    }

    /**
     * Only opens the connection; prepare() must follow once the transmit characteristic exists,
     * since sendToDevice writes through it.
     */
    public void start(){
        connect();
    }

    /**
     * Resets the chunk state, so calling it again restarts the transfer from chunk 0. It reads the
     * stream if one was given, else firmwarePath.
     */
    public void prepare() {
        // Figure out how many chunks we will send
        chunkAcknowledged = 0x00;
        chunkIndex = 0;

        // Start by reading in my file
        firmwareData = (firmwareStream != null) ?
                new FileSplitter(firmwareStream) :
                new FileSplitter(firmwarePath);

        chunkCount = firmwareData.getChunkCount();
        overallChecksum = firmwareData.getValue();

        // With no chunks, nothing is sent and the update never begins.
        if (chunkCount > 0) {
            // Send the BLE command to the Nima to let it know I am starting the firmware push.
            sendToDevice(FirmwareCommands.commandStart);
        }
    }
}
