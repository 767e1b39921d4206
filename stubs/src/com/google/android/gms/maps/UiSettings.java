/* Stand-in for Google Maps (see model/LatLng.java): the map's controls, which it does not draw. */
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Ignored, while the real settings show or hide the button.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
