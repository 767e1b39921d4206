package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Mapped response object for user responses received from the server, carrying a status code,
 * a message and the user's details.
 */
public class ApiUserResponse extends RealmObject {

  @SerializedName("statusCode")
  private int statusCode;

  @SerializedName("message")
  private String message;

  @Expose
  @SerializedName("data")
  private User data;

  public int getStatusCode() {
    return statusCode;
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

  public String getMessage() {
    return message;
  }

  public User getData() {
    return data;
  }
}
