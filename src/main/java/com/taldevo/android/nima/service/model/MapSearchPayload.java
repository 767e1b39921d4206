/*
 * Builds the body of a map search from a GeoRadius, a device id and an email, copying the values
 * once at construction so later changes to the GeoRadius do not reach it.
 */
package com.taldevo.android.nima.service.model;

import com.taldevo.android.nima.model.GeoRadius;

/**
 * Same as LocationPayload plus email.
 */
public class MapSearchPayload {
    public Double latitude;
    public Double longitude;
    public Double altitude;
    public String deviceId;
    public String email;

    public MapSearchPayload(GeoRadius geoRadius, String deviceId, String email) {
        this.latitude = geoRadius.latitude;
        this.longitude = geoRadius.longitude;
        // altitude is filled from geoRadius.radius, not from an altitude value.
        this.altitude = geoRadius.radius;
        this.deviceId = deviceId;
        this.email = email;
    }
}
