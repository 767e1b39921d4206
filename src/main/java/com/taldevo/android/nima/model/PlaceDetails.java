/*
 * Holds a place parsed from JSON: id, name, short address, score and count maps for the place and
 * its chain, geometry points keyed by string, and colour.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PlaceDetails {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("short_address")
    @Expose
    public String shortAddress;
    @SerializedName("scores")
    @Expose
    public Map<String, Score> scores;

    @SerializedName("counts")
    @Expose
    public Map<String, UserStats> counts;

    @SerializedName("chain_counts")
    @Expose
    public Map<String, UserStats> chainCounts;

    @SerializedName("geometry")
    @Expose
    public Map<String, GeoPoint> geometry;

    @SerializedName("color")
    @Expose
    public ColorInfo color;

   /**
    * Returns "No name" rather than null when the JSON had no name, so concatenating or displaying
    * this object always yields text.
    */
   @Override
   public String toString(){
       if(name != null  ){
           return name;
       }
       return "No name";
   }
}
