/*
 * Callbacks by which NimaBroadcastReceiver reports connection changes, service discovery and
 * parsed firmware version with serial number.
 */
package com.taldevo.android.nima.bluetooth;

public interface NimaListener {
    void onConnected(NimaBroadcastReceiver receiver);
    void onDisconnected(NimaBroadcastReceiver receiver);
    void onServicesDiscovered(NimaBroadcastReceiver receiver);
    void onFirmwareVersionRead(NimaBroadcastReceiver receiver, double version, String serialNumber);
}
