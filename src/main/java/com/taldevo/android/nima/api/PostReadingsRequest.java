/*
 * Wraps a list of device readings and turns each one into a flat map of strings for posting.
 * toMaps walks the list in order and builds one HashMap per reading from the reading's fields,
 * fixed values and the Android release string, so the result has the same size and order as the
 * list. toString, hashCode and equals depend only on the readings list.
 */
package com.taldevo.android.nima.api;

import android.os.Build;

import com.taldevo.android.nima.model.DeviceReading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class PostReadingsRequest {

    private final ArrayList<DeviceReading> readings;

    /**
     * An empty readings list yields an empty list of maps.
     */
    public final ArrayList<HashMap<String, String>> toMaps() {
        ArrayList<HashMap<String, String>> maps = new ArrayList<>();
        Iterator<DeviceReading> iterator = this.readings.iterator();

        while(iterator.hasNext()) {
            DeviceReading reading = iterator.next();
            HashMap<String, String> map = new HashMap<>();
            // A null getter result is sent as "null" instead of throwing.
            map.put("test_result", String.valueOf(reading.getTestResult()));
            map.put("allergen", String.valueOf(reading.getAllergen()));
            map.put("fw_version", String.valueOf(reading.getDeviceVersion()));
            // This flag is the same "1" for every reading, whatever the reading holds.
            map.put("specified_allergen_free", "1");
            // The serial is stored twice: here through String.valueOf, which tolerates null, and
            // below under device_sn, where a null serial makes the check throw.
            map.put("device_id", String.valueOf(reading.getDeviceSerial()));
            map.put("fw_time", String.valueOf(reading.getFwTime()));
            map.put("mobile_time", String.valueOf(reading.getMobileTime()));
            map.put("local_time", String.valueOf(reading.getLocalTime()));
            String serial = reading.getDeviceSerial();
            Intrinsics.checkExpressionValueIsNotNull(serial, "reading.getDeviceSerial()");
            map.put("device_sn", serial);
            // A null id makes the check throw, which aborts the whole toMaps call rather than
            // skipping this one reading.
            String id = reading.getId();
            Intrinsics.checkExpressionValueIsNotNull(id, "reading.getId()");
            map.put("id", id);
            String osVersion = Build.VERSION.RELEASE;
            Intrinsics.checkExpressionValueIsNotNull(osVersion, "Build.VERSION.RELEASE");
            // os_version, os_type and app_version come from the phone and from constants, not from
            // the reading, so they are the same in every map.
            map.put("os_version", osVersion);
            map.put("os_type", "android");
            map.put("app_version", "2.3.8");
            maps.add(map);
        }

        return maps;
    }

    public PostReadingsRequest(ArrayList<DeviceReading> readings) {
        Intrinsics.checkParameterIsNotNull(readings, "readings");
        this.readings = readings;
    }

    @Override
    public String toString() {
        return "PostReadingsRequest(readings=" + this.readings + ")";
    }

    @Override
    public int hashCode() {
        ArrayList<DeviceReading> readings = this.readings;
        return readings != null ? readings.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PostReadingsRequest) {
                PostReadingsRequest request = (PostReadingsRequest)other;
                if (Intrinsics.areEqual(this.readings, request.readings)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
