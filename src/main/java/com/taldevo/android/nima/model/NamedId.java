package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Simple object with no additional data, but simply a display-able name & an id associated
 * with it.
 */
public class NamedId {

  @Expose
  @SerializedName("id")
  public String id;

  @Expose
  @SerializedName("name")
  public String name;
}
