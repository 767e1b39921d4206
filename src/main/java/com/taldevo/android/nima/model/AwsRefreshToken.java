/*
 * Gson-mapped, Realm-persisted refresh token with its expiration string; getToken and
 * getExpiration forward to the accessors token() and expiration().
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Mapped model object for a refresh token and its expiration
 */
public class AwsRefreshToken extends RealmObject {

  @Expose
  @SerializedName("Token")
  private String token;

  @Expose
  @SerializedName("Expiration")
  private String expiration;

  /**
   * The token has no setter in this class; only setExpiration writes a field.
   */
  public String getToken() {
    return token();
  }

  public void setExpiration(String expiration) {
    this.expiration = expiration;
  }

  public String getExpiration() {
    return expiration();
  }

  public String token() {
    return token;
  }

  public String expiration() {
    return expiration;
  }

  @Override
  public String toString() {
    // Prints the expiration but replaces the token with <hidden>.
    return "AWSAuth{" +
        " refresh_expiration='" + expiration() + '\'' +
        ", refresh_token=<hidden>" +
        '}';
  }
}
