/*
 * Holds shared delay values in milliseconds and fixed location label strings.
 */
package com.taldevo.android.nima.utils;

public class TimingConstants {

    /**
     * Both delays are mutable statics, so any change is seen by every reader.
     */
    public static int shortDelayMillis = 400;
    public static long longDelayMillis = 500;

    public static class LocationStrings {
        public static final CharSequence currentLocationKey = "current_location";
        public static final CharSequence currentLocationLabel = "Current Location";
        public static final CharSequence currentMapLocationLabel = "Current Map Location";
    }
}
