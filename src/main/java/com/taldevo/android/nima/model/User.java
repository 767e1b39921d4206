/*
 * Gson-mapped, Realm-persisted user profile holding id, names, role, phone, email and the
 * AwsCredentials used for API access. Each getX forwards to the same-named accessor without the
 * prefix. toMap exposes a subset of the fields as a plain map, and toString prints every field,
 * relying on AwsCredentials.toString to mask the secrets.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import io.realm.RealmObject;

/**
 * Mapped model object for representing individual user data as well as their associated ID &
 * API access credentials.
 */
public class User extends RealmObject {

  @Expose
  @SerializedName("id")
  private String id;

  @Expose
  @SerializedName("first_name")
  private String firstName;

  @Expose
  @SerializedName("last_name")
  private String lastName;

  @Expose
  @SerializedName("role")
  private String role;

  /**
   * Unlike the other fields, phone has no Gson annotations; it is reached only through setPhone
   * and phone().
   */
  private String phone;

  @Expose
  @SerializedName("email")
  private String email;

  @Expose
  @SerializedName("tokens")
  private AwsCredentials tokens;

  public String getEmail() {
    return email();
  }

  public void setTokens(AwsCredentials tokens) {
    this.tokens = tokens;
  }

  public void setId(String id) {
    this.id = id;
  }

  public AwsCredentials getTokens() {
    return tokens();
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getId() {
    return id();
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getFirstName() {
    return firstName();
  }

  public void setRole(String role) {
    this.role = role;
  }

  /**
   * Map of id, first name, last name and email; the first three are stored as text.
   */
  public Map<String, Object> toMap() {
    // String.valueOf turns a null id or name into the text "null", whereas a null email stays
    // null; role, phone and tokens are left out.
    Map<String, Object> map = new HashMap<>();
    map.put("id", String.valueOf(id()));
    map.put("firstName", String.valueOf(firstName()));
    map.put("lastName", String.valueOf(lastName()));
    map.put("email", email());

    return map;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String id() {
    return id;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String firstName() {
    return this.firstName;
  }

  public String lastName() {
    return lastName;
  }

  public String role() {
    return role;
  }

  public String phone() {
    return phone;
  }

  public String email() {
    return email;
  }

  public AwsCredentials tokens() {
    return tokens;
  }

  @Override
  public String toString() {
    // Role and phone appear here even though toMap omits them, and tokens print through
    // AwsCredentials.toString.
    return "User{" +
        "id='" + id() + '\'' +
        ", firstName='" + firstName() + '\'' +
        ", lastName='" + lastName() + '\'' +
        ", role='" + role() + '\'' +
        ", phone='" + phone() + '\'' +
        ", email='" + email() + '\'' +
        ", auth=" + tokens() +
        '}';
  }
}
