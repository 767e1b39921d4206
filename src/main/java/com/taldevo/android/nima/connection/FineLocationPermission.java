package com.taldevo.android.nima.connection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks whether the fine location permission has been granted
 */

public class FineLocationPermission {

    private static final String TAG = "FineLocationPermission";

    private Context context;

    /**
     *
     * @param context the calling class context
     */
    public FineLocationPermission(final Context context) {
        // The context is kept for the life of this object and used on every check.
        this.context = context;
    }

    /**
     *
     * @return true if the permission is granted
     */
    public boolean hasFineLocationPermission()
    {
        // Checks fine location only; a coarse-only grant returns false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
