package com.taldevo.android.nima.model;

/**
 * An Enum representing the kinds of dish a review can be about, each with its API label.
 */
public enum DishType {
  Unknown("unknown"),
  Restaurant("restaurant_dish"),
  Packaged("packaged_food"),
  Other("other_dish");

  public String label;

  DishType(String label) {
    this.label = label;
  }

  /**
   * Returns null both when nothing matches and when testLabel is null. Unknown is a real label and
   * is distinct from that null.
   */
  public static DishType fromLabel(String testLabel) {
    for (DishType dishType : DishType.values()) {
      if (dishType.getLabel().equals(testLabel)) {
        return dishType;
      }
    }
    // No matching label
    return null;
  }

  public String getLabel() {
    return label;
  }
}
