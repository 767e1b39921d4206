/* Stand-in for Google Maps (see model/LatLng.java). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
