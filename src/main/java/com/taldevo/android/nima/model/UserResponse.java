package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Mapped response object for API responses carrying a status code, a message and user
 * information including the user's authentication data.
 */
public class UserResponse extends RealmObject {

  /**
   * An int field, so a missing "statusCode" key reads as 0.
   */
  @Expose
  @SerializedName("statusCode")
  private int statusCode;

  @Expose
  @SerializedName("message")
  private String message;

  @Expose
  @SerializedName("data")
  private User data;

  public int getStatusCode() {
    return statusCode();
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setData(User data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public User getData() {
    return data();
  }

  public int statusCode() {
    return statusCode;
  }

  public String message() {
    return message;
  }

  public User data() {
    return data;
  }
}
