/*
 * Reports whether the app holds location access, as one static check against the given context.
 */
package com.taldevo.android.nima.connection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class LocationPermissions {
    public static boolean hasLocationPermission(Context context) {
        boolean fineLocationPermission =
                ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED;

        boolean coarseLocationPermission =
                ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED;

        // True only when both fine and coarse location are granted; either one alone gives false.
        return fineLocationPermission && coarseLocationPermission;
    }
}
