/*
 * Describes an item returned by a query, with the same JSON shape as the details classes except
 * that created_at is read as a String and there is no brand name. The count and score getters fall
 * back to an empty map. equals, hashCode and toString use all eight fields.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ItemQuery {

  @SerializedName("counts")
  @Expose
  private Map<String, UserStats> _counts;


  @SerializedName("scores")
  @Expose
  private Map<String, Score> _scores;

  /**
   * Read as a String, and Gson also accepts a JSON number here by keeping its text.
   */
  @SerializedName("created_at")
  @Expose
  private String createdAt;

  @SerializedName("type_")
  @Expose
  private String type;

  @SerializedName("brand_id")
  @Expose
  private String brandId;



  @SerializedName("name")
  @Expose
  private String itemName;

  @SerializedName("id")
  @Expose
  private String id;

  @SerializedName("color")
  @Expose
  private ColorInfo color;

    public final Map<String, UserStats> getCounts() {
        Map<String, UserStats> mutableMap = this._counts;
        return (mutableMap != null) ? mutableMap : MapsKt.emptyMap();
    }


    /**
     * Returns the "scores" map, or a read-only empty map when the key was absent; individual Score
     * values may still be null if the JSON mapped a key to null.
     */
    public final Map<String, Score> getScores() {
        Map<String, Score> mutableMap = this._scores;
        return (mutableMap != null) ? mutableMap : MapsKt.emptyMap();
    }




    public final String getItemName() {
        return this.itemName;
    }

    public final String getId() {
        return this.id;
    }

    public final ColorInfo getColor(){
      return this.color;
    }

  /**
   * True for the same instance or for an ItemQuery matching on all eight fields; a BrandDetails
   * holding identical data is still unequal because the type check fails.
   */
  public boolean equals(Object o) {
    if (this != o)
    {
        if (o instanceof ItemQuery) {
            ItemQuery other = (ItemQuery)o;
            if ((Intrinsics.areEqual(_counts, other._counts)) && (Intrinsics.areEqual(_scores, other._scores)) && (Intrinsics.areEqual(createdAt, other.createdAt)) && (Intrinsics.areEqual(type, other.type)) && (Intrinsics.areEqual(brandId, other.brandId)) && (Intrinsics.areEqual(itemName, other.itemName)) && (Intrinsics.areEqual(id, other.id)) && (Intrinsics.areEqual(color, other.color))) {
                return true;
            }
        }
      return false;
    }
    return true;
  }

  /**
   * Uses the same 31-based fold over the eight fields as equals, so equal queries hash alike.
   */
  public int hashCode() { return (((((((0 * 31 + (_counts != null ? _counts.hashCode() : 0)) * 31 + (_scores != null ? _scores.hashCode() : 0)) * 31 + (createdAt != null ? createdAt.hashCode() : 0)) * 31 + (type != null ? type.hashCode() : 0)) * 31 + (brandId != null ? brandId.hashCode() : 0)) * 31 + (itemName != null ? itemName.hashCode() : 0)) * 31 + (id != null ? id.hashCode() : 0)) * 31 + (color != null ? color.hashCode() : 0);
  }

  public String toString() {
    return "ItemQuery(_counts=" + _counts + ", _scores=" + _scores + ", createdAt=" + createdAt + ", type=" + type + ", brandId=" + brandId + ", itemName=" + itemName + ", id=" + id + ", color=" + color + ")";
  }
}
