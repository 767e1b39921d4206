/*
 * Gson-mapped brand record with id, name, two timestamps, per-key score and count maps, and a
 * color. equals, hashCode and toString all cover the same seven fields, so two brands decoded from
 * identical JSON compare equal and hash alike.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Entity representing a brand with its scores, counts and color.
 */
public final class Brand {

  @Expose
  @SerializedName("id")
  private String id;
  @Expose
  @SerializedName("name")
  private String name;
  @Expose
  @SerializedName("updated_at")
  private Long updatedAt;
  @Expose
  @SerializedName("created_at")
  private long createdAt;
  @Expose
  @SerializedName("scores")
  private Map<String, Score> scores;

  @Expose
  @SerializedName("counts")
  private Map<String, UserStats> counts;

  @Expose
  @SerializedName("color")
  private ColorInfo color;

  /**
   * A response without "scores" yields an empty map instead of null, so callers can iterate
   * without a null check.
   */
  public final Map<String, Score> getScores() {
    return (scores != null) ? scores : MapsKt.<String, Score>emptyMap();
  }

  public final String getId() {
    return id;
  }

  public final String getName() {
    return name;
  }

  public final ColorInfo getColor() {
    return color;
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof Brand) {
        Brand other = (Brand)o;
        // Intrinsics.areEqual is a null-safe equals, so two null fields count as equal; the
        // primitive createdAt is compared with ==.
        if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.updatedAt, other.updatedAt) && this.createdAt == other.createdAt && Intrinsics.areEqual(this.scores, other.scores) && Intrinsics.areEqual(this.counts, other.counts) && Intrinsics.areEqual(this.color, other.color)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    // Each field's hash is added and the running total multiplied by 31, with null fields adding
    // 0.
    int result = (this.id != null ? this.id.hashCode() : 0) * 31;
    result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
    result = (result + (this.updatedAt != null ? this.updatedAt.hashCode() : 0)) * 31;
    // The long createdAt is folded into an int by XOR of its upper and lower 32 bits, e.g.
    // createdAt 1 contributes 1; scores is added in the same step.
    result = ((result + (int) (this.createdAt ^ this.createdAt >>> 32)) * 31 + (this.scores != null ? this.scores.hashCode() : 0)) * 31;
    result = (result + (this.counts != null ? this.counts.hashCode() : 0)) * 31;
    ColorInfo info = this.color;
    return result + (info != null ? info.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "Brand(id=" + this.id + ", name=" + this.name + ", updated_at=" + this.updatedAt + ", " +
        "created_at=" + this.createdAt + ", _scores=" + this.scores + ", _counts=" + this.counts +
        ", " +
        "color=" + this.color + ")";
  }
}
