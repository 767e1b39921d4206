/*
 * Wraps a NimaDevice for a device upload and turns it into a string map of request parameters.
 * getDeviceParams builds a new HashMap on each call, so changes to one returned map do not affect
 * later calls. Equality and hashing follow the wrapped device alone.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.NimaDevice;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PostDeviceRequest {

    private final NimaDevice device;

    public PostDeviceRequest(NimaDevice device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        this.device = device;
    }

    public final HashMap<String, String> getDeviceParams() {
        HashMap<String, String> deviceParams = new HashMap<String, String>();
        // Concatenating with "" turns each field into its string form, so a null reference would
        // become the text "null" rather than a missing entry.
        deviceParams.put("device_sn", "" + device.serialNumber);
        deviceParams.put("fw_version", "" + device.version);
        return deviceParams;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof PostDeviceRequest) {
                PostDeviceRequest other = (PostDeviceRequest)object;
                if (Intrinsics.areEqual(this.device, other.device))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        NimaDevice nimaDevice = this.device;
        return nimaDevice != null ? nimaDevice.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PostDeviceRequest(device=" + this.device + ")";
    }

}
