/*
 * Parcelable center point plus radius, used as a search area. The no-argument constructor uses the
 * fixed default coordinates with DEFAULT_RADIUS, the Location constructor falls back to those
 * coordinates when given null, and the Place constructor derives the radius from the place's
 * viewport. writeToParcel and the private Parcel constructor must keep the latitude, longitude,
 * radius order in step.
 */
package com.taldevo.android.nima.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.api.model.Place;
import com.taldevo.android.nima.connection.GeoDataContext;

/**
 * Parcelable representation of a location bounded by a coordinate and a radius, used when
 * searching for places.
 */
public class GeoRadius implements Parcelable {

  public static final Double LATITUDE_SF = 37.7749;
  public static final Double LONGITUDE_SF = -122.4194;
  public static final Double DEFAULT_RADIUS = 20000.0;

  public Double latitude = 0D;
  public Double longitude = 0D;
  public Double radius = 0D;

  public GeoRadius() {
    this.latitude = LATITUDE_SF;
    this.longitude = LONGITUDE_SF;
    this.radius = DEFAULT_RADIUS;
  }

  /**
   * The radius here is 30000.0 whether or not the location is null, independent of DEFAULT_RADIUS.
   */
  public GeoRadius(Location location) {
    if (location == null) {
      this.latitude = LATITUDE_SF;
      this.longitude = LONGITUDE_SF;
    } else {
      this.latitude = location.getLatitude();
      this.longitude = location.getLongitude();
    }
    this.radius = 30000.0;
  }

  private GeoRadius(Parcel parcel) {
    this.latitude = parcel.readDouble();
    this.longitude = parcel.readDouble();
    this.radius = parcel.readDouble();
  }

  public GeoRadius(Place place) {
    // getLatLng is dereferenced twice, so a place without coordinates throws a
    // NullPointerException; the radius comes from GeoDataContext.boundsDistance applied to the
    // viewport.
    this.latitude = place.getLatLng().latitude;
    this.longitude = place.getLatLng().longitude;
    this.radius = GeoDataContext.boundsDistance(place.getViewport());
  }

  public GeoRadius(Double latitude, Double longitude, Double radius) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.radius = radius;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public Double getRadius() {
    return radius;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeDouble unboxes each Double, so a field set to null through the three-argument
    // constructor makes parcelling throw.
    dest.writeDouble(this.latitude);
    dest.writeDouble(this.longitude);
    dest.writeDouble(this.radius);
  }

  public static final Creator<GeoRadius> CREATOR = new Creator<GeoRadius>() {
    @Override
    public GeoRadius createFromParcel(Parcel source) {
      return new GeoRadius(source);
    }

    @Override
    public GeoRadius[] newArray(int size) {
      return new GeoRadius[size];
    }
  };
}
