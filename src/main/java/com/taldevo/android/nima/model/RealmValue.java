package com.taldevo.android.nima.model;

import io.realm.RealmObject;

/**
 * Value RealmObject encapsulating a single String element
 */
public class RealmValue extends RealmObject {

  private String value;

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
