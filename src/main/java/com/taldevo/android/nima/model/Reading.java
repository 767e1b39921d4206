/*
 * Gson-mapped result of one test: an integer result, the item name, its labeling, the allergen and
 * a timestamp.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Mapped data value representing a single test reading.
 */
public class Reading {

  @Expose
  @SerializedName("test_result")
  private int testResult;

  @Expose
  @SerializedName("item_name")
  private String itemName;

  @Expose
  @SerializedName("labeling")
  private String labeling;

  @Expose
  @SerializedName("allergen")
  private String allergen;

  /**
   * Defaults to 0 when the JSON has no "timestamp"; no getter in this class reads it.
   */
  @Expose
  @SerializedName("timestamp")
  private long timestamp = 0;

  public String getLabeling() {
    return labeling;
  }

  public String getItemName() {
    return itemName;
  }

  public int getTestResult() {
    return testResult;
  }

  public String getAllergen() {
    return allergen;
  }
}
