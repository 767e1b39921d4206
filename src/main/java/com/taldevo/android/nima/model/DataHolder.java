package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic holder for API response records that come back as a single record under the
 * top-level key "data"
 */
public class DataHolder<T> {

  @Expose
  @SerializedName("data")
  private T data;

  public T getData() {
    return data;
  }
}
