/*
 * Stand-in for Fabric, the crash-reporting service's SDK (a hosted service, not rebuilt): starting
 * it with the app's kits does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
