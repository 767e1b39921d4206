/*
 * Copies the coordinates of a GeoRadius and a device id into four public fields at construction.
 */
package com.taldevo.android.nima.service.model;

import com.taldevo.android.nima.model.GeoRadius;

/**
 * altitude carries geoRadius.radius, as in MapSearchPayload.
 */
public class LocationPayload {
    public Double latitude;
    public Double longitude;
    public Double altitude;
    public String deviceId;

    /**
     * geoRadius must not be null; its values are read once, so later changes to it are not
     * reflected here.
     */
    public LocationPayload(GeoRadius geoRadius, String deviceId) {
        this.latitude = geoRadius.latitude;
        this.longitude = geoRadius.longitude;
        this.altitude = geoRadius.radius;
        this.deviceId = deviceId;
    }
}
