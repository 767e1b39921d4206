/* Stand-in for the Places SDK (see ../Places.java): a place with the fields the app asks for. */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class Place {
    /**
     * Only four fields here, while the Places SDK defines many more.
     */
    public enum Field { ID, NAME, LAT_LNG, VIEWPORT }

    private final String id;
    private final String name;
    private final LatLng latLng;
    private final LatLngBounds viewport;

    /**
     * A public constructor here, while the Places SDK builds places through Place.builder().
     */
    public Place(String id, String name, LatLng latLng, LatLngBounds viewport) {
        this.id = id;
        this.name = name;
        this.latLng = latLng;
        this.viewport = viewport;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public LatLngBounds getViewport() {
        return viewport;
    }
}
