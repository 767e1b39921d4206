/*
 * Supplies the fixed fallback text that stands in for any missing user or device detail.
 */
package com.taldevo.android.nima.connection;

public final class Defaults {
    private static final String DEFAULT_VALUE = "unknown";

    public static final String getValue() {
        return DEFAULT_VALUE;
    }

}
