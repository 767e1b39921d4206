/* Stand-in for Google Maps (see model/LatLng.java): a camera move, applied to the visible bounds. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final LatLngBounds bounds;
    final Float zoom;

    CameraUpdate(LatLng target, LatLngBounds bounds, Float zoom) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    LatLngBounds apply(LatLngBounds current, float currentZoom) {
        if (bounds != null) {
            // Returned exactly as given. The real map widens the bounds to fit the view's shape
            // and the padding.
            return bounds;
        }
        double halfLat = (current.northeast.latitude - current.southwest.latitude) / 2;
        double halfLng = (current.northeast.longitude - current.southwest.longitude) / 2;
        if (zoom != null) {
            double scale = Math.pow(2, currentZoom - zoom);
            halfLat *= scale;
            halfLng *= scale;
        }
        return new LatLngBounds(new LatLng(target.latitude - halfLat, target.longitude - halfLng),
                new LatLng(target.latitude + halfLat, target.longitude + halfLng));
    }
}
