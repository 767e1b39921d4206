/*
 * Turns Bluetooth LE service broadcasts into NimaListener calls, passing itself along. On connect,
 * it shows a toast once per change of state and saves the device's allergen type. On disconnect,
 * it clears the stored firmware version and serial number. On a firmware read, it parses and
 * stores the version, notifies the listener, then sends a local broadcast.
 */
package com.taldevo.android.nima.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.utils.AllergenUtils;

public class NimaBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = BroadcastReceiver.class.getSimpleName();

    public NimaListener listener;

    /**
     * Keeps repeated connect or disconnect broadcasts from showing the same toast twice.
     */
    private Boolean connected = false;

    public NimaBroadcastReceiver(NimaListener nimaListener) {
        super();

        listener = nimaListener;
    }

    /**
     * Only peanut and gluten are saved; any other type leaves the stored allergen as it was.
     */
    private void applyDeviceType(Context context, NimaDevice device){
        if (device.getAllergen() == NimaDevice.AllergenType.peanut){
            new AllergenUtils().saveAllergen(context, "peanut");
        } else if (device.getAllergen() == NimaDevice.AllergenType.gluten){
            new AllergenUtils().saveAllergen(context, "gluten");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothLeService.BroadcastAction.connected.name().equals(action)) {
            Log.d(logTag, "Connected to device.");

            if (!connected) {
                connected = true;
                Toast.makeText(context, R.string.nima_connected, Toast.LENGTH_LONG).show();
            }

            NimaDevice device = intent.getParcelableExtra(NimaDevice.intentKey);

            applyDeviceType(context, device);

            listener.onConnected(this);
        } else if (BluetoothLeService.BroadcastAction.disconnected.name().equals(action)) {
            Log.d(logTag, "Disconnected with device.");

            if (connected) {
                connected = false;
                Toast.makeText(context, R.string.nima_disconnected, Toast.LENGTH_LONG).show();
            }

            // Cleared on every disconnect, so the stored values describe only the device currently
            // connected.
            PreferenceStore.saveString(context, "firmware_version", null);
            PreferenceStore.saveString(context, "firmware_serial_number", null);

            listener.onDisconnected(this);
        } else if ("com.taldevo.android.nimaapp.bluetooth.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            listener.onServicesDiscovered(this);
        } else if ("com.taldevo.android.nimaapp.bluetooth.ACTION_GATT_FIRMWARE_VERSION_READ".equals(action)) {
            Log.d(logTag, "Firmware version was read.");

            String firmwareVersion = intent.getExtras().getString("com.taldevo.android.nimaapp.bluetooth.FIRMWARE_DATA");

            NimaDevice device = intent.getParcelableExtra(NimaDevice.intentKey);
            String serialNumber = device.serialNumber;

            try {
                // The stored string is the double's own form, so "1.20" is saved as "1.2"; a value
                // that does not parse stores nothing and skips the listener.
                double firmwareNumber = Double.parseDouble(firmwareVersion);

                PreferenceStore.saveString(context, "firmware_version", Double.toString(firmwareNumber));
                PreferenceStore.saveString(context, "firmware_serial_number", serialNumber);

                listener.onFirmwareVersionRead(this, firmwareNumber, serialNumber);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            // Sent after every firmware-version broadcast, whether or not the version parsed.
            Intent readingIntent = new Intent();
            readingIntent.setAction("ROADCAST_DEVICE_READING");

            LocalBroadcastManager.getInstance(context).sendBroadcast(readingIntent);
        }
    }

}
