package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Score object composed of an experience score and the percentage of allergen-free results.
 */
public class Score {

  @Expose
  @SerializedName("experience_score")
  public float experienceScore;

  @Expose
  @SerializedName("allergen_free_percentage")
  public float allergenFreePercentage;
}
