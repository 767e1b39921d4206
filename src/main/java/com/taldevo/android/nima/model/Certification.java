/*
 * Maps the server's certification strings to constants, each keeping its wire text; that text
 * differs from the constant name only for notSpecified.
 */
package com.taldevo.android.nima.model;

public enum Certification {
  unknown("unknown"),
  specified("specified"),
  notSpecified("not_specified"),
  certified("certified");

  private String value;

  Certification(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * Linear scan by wire text: "not_specified" gives notSpecified, while null or any unmatched text
   * falls back to unknown.
   */
  public static Certification fromValue(String value ){
    for (Certification certification : values()) {
      if(certification.getValue().equals(value)){
        return certification;
      }
    }
    return unknown;
  }
}
