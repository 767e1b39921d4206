/* Stand-in for Google Maps (see LatLng.java): a marker image, kept as its drawable resource. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
