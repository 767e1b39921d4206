package com.taldevo.android.nima.connection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.a_2;

public class LocationPermissions {
    /**
     * Both fine and coarse location must be granted; if either is missing the result is false.
     */
    public static boolean hasLocationPermission(Context context) {
        boolean fineLocationPermission =
                a_2.a(context, "android.permission.ACCESS_FINE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED;

        boolean coarseLocationPermission =
                a_2.a(context, "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED;

        return fineLocationPermission && coarseLocationPermission;
    }
}
