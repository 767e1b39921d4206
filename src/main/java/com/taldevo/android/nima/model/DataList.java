package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holder for API response records that come back as an array of records under the
 * top-level key "data"
 */
public class DataList {

  @Expose
  @SerializedName("data")
  private FoodItem[] data;

  public FoodItem[] getData() {
    return data;
  }
}
