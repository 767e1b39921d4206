/*
 * Checks for a Bluetooth adapter each time it is asked, keeping no result; it cannot be
 * instantiated.
 */
package com.taldevo.android.nima.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * Tells whether the Bluetooth service is of no use on this device.
 */
public final class ServiceUtils {
    private ServiceUtils() {
    }

    /** True when the device has no Bluetooth adapter, so the sensor can never be reached. */
    public static boolean shouldIgnoreService() {
        return BluetoothAdapter.getDefaultAdapter() == null;
    }
}
