package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper placing a piece of binary data under the key "binary".
 */
public class BinaryWrapper {

  @Expose
  @SerializedName("binary")
  private BinaryData binary;

  public BinaryWrapper(BinaryData binary) {
    this.binary = binary;
  }
}
