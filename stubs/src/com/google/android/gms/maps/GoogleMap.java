/*
 * Stand-in for Google Maps' GoogleMap (see model/LatLng.java): it keeps the area the camera shows
 * and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class GoogleMap {
    private LatLngBounds visibleBounds =
            new LatLngBounds(new LatLng(37.70, -122.52), new LatLng(37.83, -122.35));

    public Projection getProjection() {
        return new Projection(new VisibleRegion(visibleBounds));
    }
}
