/*
 * Gson-mapped, Realm-persisted holder of a temporary AWS access key id, secret key, session token
 * and expiration, plus a nested refresh token. Each getX method forwards to the same-named
 * accessor without the prefix, so both forms return the same field, and toString masks the secret
 * parts.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Mapped representation of a user's AWS API credentials and their refresh token.
 */
public class AwsCredentials extends RealmObject {

  @Expose
  @SerializedName("AccessKeyId")
  private String accessKeyId;

  @Expose
  @SerializedName("SessionToken")
  private String sessionToken;

  @Expose
  @SerializedName("Expiration")
  private String expiration;

  @Expose
  @SerializedName("SecretAccessKey")
  private String secretAccessKey;

  @Expose
  @SerializedName("Refresh")
  private AwsRefreshToken refresh;

  /**
   * Returns null when the response carried no "Refresh" object, since Gson leaves absent keys
   * unset.
   */
  public AwsRefreshToken getRefresh() {
    return refresh();
  }

  public void setRefresh(AwsRefreshToken refresh) {
    this.refresh = refresh;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  public String getAccessKeyId() {
    return accessKeyId();
  }

  public void setExpiration(String expiration) {
    this.expiration = expiration;
  }

  public String getSessionToken() {
    return sessionToken();
  }

  public void setSecretAccessKey(String secretAccessKey) {
    this.secretAccessKey = secretAccessKey;
  }

  /**
   * The expiration stays the raw string from the response; nothing in this class parses or
   * compares it.
   */
  public String getExpiration() {
    return expiration();
  }

  public String getSecretAccessKey() {
    return secretAccessKey();
  }

  public String accessKeyId() {
    return accessKeyId;
  }

  public String sessionToken() {
    return sessionToken;
  }

  public String expiration() {
    return expiration;
  }

  public String secretAccessKey() {
    return secretAccessKey;
  }

  public AwsRefreshToken refresh() {
    return refresh;
  }

  @Override
  public String toString() {
    // The session token and secret key print as <hidden>, while the access key id, the expiration
    // and the refresh token's own toString (which masks its token) print as they are.
    return "AWSAuth{" +
        ", access_key_id='" + accessKeyId() + '\'' +
        ", session_token=<hidden>" +
        ", expiration=" + expiration() +
        ", secret_access_key=<hidden>" +
        ", refresh_token='" + refresh() + '\'' +
        '}';
  }
}
