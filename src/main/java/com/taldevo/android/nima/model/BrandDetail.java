/*
 * Gson-filled detail record for one place with all-public fields; any key missing from the JSON
 * leaves its field null, including the arrays and maps.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Detailed information about a single place: name, address, scores, counts, color, opening
 * times, phone number, geometry, reviews and website.
 */
public class BrandDetail {

  @Expose
  @SerializedName("name")
  public String name;

  @Expose
  @SerializedName("short_address")
  public String shortAddress;

  @Expose
  @SerializedName("scores")
  public Map<String, Score> scores;

  @Expose
  @SerializedName("counts")
  public Map<String, UserStats> counts;

  /**
   * Uses the same UserStats value type as counts but is read from the separate "chain_counts" key.
   */
  @Expose
  @SerializedName("chain_counts")
  public Map<String, UserStats> chainCounts;

  @Expose
  @SerializedName("color")
  public ColorInfo color;

  @Expose
  @SerializedName("open_times")
  public String[] openTimes;

  @Expose
  @SerializedName("formatted_phone_number")
  public String formattedPhoneNumber;

  /**
   * The map keys come straight from the JSON object's keys, and each value is decoded as a
   * GeoPoint.
   */
  @Expose
  @SerializedName("geometry")
  public Map<String, GeoPoint> geometry;

  @Expose
  @SerializedName("reviews")
  public Review[] reviews;

  @Expose
  @SerializedName("website")
  public String website;

}
