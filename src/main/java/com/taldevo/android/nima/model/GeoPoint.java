/*
 * Holds a latitude and longitude from JSON as boxed Doubles, so a missing key stays null instead
 * of 0.0.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoPoint {

     @SerializedName("lat")
     @Expose
     public Double lat;
     @SerializedName("lng")
     @Expose
     public Double lng;

}
