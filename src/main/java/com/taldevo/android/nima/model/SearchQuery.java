/*
 * Gson-mapped search request that combines a free-text keyword and location text with two area
 * descriptions, a GeoRadius and a LatLngBounds. The class only stores these values and gives
 * neither area precedence.
 */
package com.taldevo.android.nima.model;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Object containing a search query for searching organizations/places
 * based on the attributes of this class.
 */
public class SearchQuery {

  @Expose
  @SerializedName("keyword")
  public String keyword;

  @Expose
  @SerializedName("locationText")
  public String locationText;

  @Expose
  @SerializedName("radiusLocation")
  public GeoRadius radiusLocation;

  /**
   * bounds and radiusLocation have independent setters, so a query may carry either, both or
   * neither.
   */
  @Expose
  @SerializedName("bounds")
  public LatLngBounds bounds;

  public String getKeyword() {
    return keyword;
  }

  public void setBounds(LatLngBounds bounds) {
    this.bounds = bounds;
  }

  public void setRadiusLocation(GeoRadius radiusLocation) {
    this.radiusLocation = radiusLocation;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public String getLocationText() {
    return locationText;
  }

  public void setLocationText(String locationText) {
    this.locationText = locationText;
  }

  public GeoRadius getRadiusLocation() {
    return radiusLocation;
  }

  public LatLngBounds getBounds() {
    return bounds;
  }
}
