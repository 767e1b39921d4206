/*
 * Realm-persisted pair of a type string and a byte array; setType and setData forward to
 * assignType and assignData, and getData forwards to data().
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Binary data container holding typed data in binary format of any size.
 */
public class BinaryData extends RealmObject {

  @Expose
  @SerializedName("type")
  private String type;

  @Expose
  @SerializedName("data")
  private byte[] data;

  /**
   * Starting with a zero-length array means getData returns an empty array, not null, until other
   * data is assigned.
   */
  public BinaryData() {
    assignData(new byte[0]);
  }

  public void setType(String type) {
    assignType(type);
  }

  public void setData(byte[] data) {
    assignData(data);
  }

  public byte[] getData() {
    return data();
  }

  public String type() {
    return type;
  }

  public void assignType(String type) {
    this.type = type;
  }

  public void assignData(byte[] data) {
    this.data = data;
  }

  public byte[] data() {
    return data;
  }
}
