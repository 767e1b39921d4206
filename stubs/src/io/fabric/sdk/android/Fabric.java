/*
 * Stand-in for Fabric, the crash-reporting service's SDK (a hosted service, not rebuilt): it only
 * records which kits the app started.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static final List<Object> KITS = new ArrayList<>();

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
        KITS.addAll(Arrays.asList(kits));
    }
}
