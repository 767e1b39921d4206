/*
 * Gson-mapped review of a dish at a place, with its score, brand id, lot and expiry details,
 * notes, privacy flag and readings. getReadings and toString copy the decoded readings array
 * through readingList. isRecent relies on getCreatedAtMillis to turn the createdAt string into
 * milliseconds comparable with System.currentTimeMillis.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taldevo.android.nima.connection.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Structured review object with its score, brand, place, notes and readings
 */
public class Review {

  @Expose
  @SerializedName("experience_score")
  private float experienceScore;

  @Expose
  @SerializedName("brand_id")
  private String brandId;

  @Expose
  @SerializedName("exp_date")
  private String expirationDate;

  @Expose
  @SerializedName("lot_number")
  private String lotNumber;

  @Expose
  @SerializedName("notes")
  private String notes;

  @Expose
  @SerializedName("place_id")
  private String placeId;

  @Expose
  @SerializedName("privacy")
  private boolean privacy;

  @Expose
  @SerializedName("readings")
  private Reading[] readings;

  @Expose
  @SerializedName("type_")
  private String type;

  @Expose
  @SerializedName("created_at")
  private String createdAt;

  @Expose
  @SerializedName("id")
  private String id;

  @Expose
  @SerializedName("reviewer_name")
  private String reviewerName;

  @Expose
  @SerializedName("place_name")
  private String placeName;

  private ArrayList<String> readingNames = new ArrayList<>();
  /**
   * Scratch list that collectReadings clears and refills on every getReadings call.
   */
  private ArrayList<Reading> readingList = new ArrayList<>();

  /**
   * Get the array of readings
   */
  public Reading[] getReadings() {
    collectReadings();
    // Returns a new array holding the same Reading objects, so resizing or replacing its slots
    // does not affect readingList or the decoded array.
    return readingList.toArray(new Reading[readingList.size()]);
  }

  /**
   * Collect reading into a single linear list
   */
  public void collectReadings() {
    readingList.clear();
    // A review decoded without "readings" leaves the field null, which gives an empty list and a
    // zero-length array.
    if (readings != null) {
      for (Reading reading : readings) {
        readingList.add(reading);
      }
    }
  }

  /**
   * Whether or not a review is recent (within the last day)
   */
  public boolean isRecent() {
    long currentTime = System.currentTimeMillis();
    // calculate difference in millis
    long diff = currentTime - getCreatedAtMillis();

    // Minutes divided by 60 truncate to whole hours, so 23 h 59 min gives 23 and is still recent,
    // while exactly 24 h is not. A future createdAt makes diff negative and counts as recent; an
    // unparseable one becomes 0 and is not recent.
    long diffHours = TimeUnit.MILLISECONDS.toMinutes(diff) / 60L;

    return diffHours < 24L;
  }

  public String getId() {
    return id;
  }

  /**
   * The overall experience score rating attached to this review
   */
  public float getExperienceScore() {
    return experienceScore;
  }

  public String getBrandName() {
    // Passes the raw brand id through AppUtils.capitalize, because the review has no separate
    // brand name field.
    return AppUtils.capitalize(brandId);
  }

  public String getExpirationDate() {
    return expirationDate;
  }

  public String getLotNumber() {
    return lotNumber;
  }

  public String getNotes() {
    // Absent notes become an empty string, so callers can append or measure them without a null
    // check.
    if (notes == null) {
      return "";
    }
    return notes;
  }

  public String getPlaceId() {
    return placeId;
  }

  public String getPlaceName() {
    return placeName;
  }

  public String getReviewerName() {
    return reviewerName;
  }

  public boolean isPrivacy() {
    return privacy;
  }

  public String getType() {
    return type;
  }

  /**
   * Time at which this review was created, or 0 if it cannot be parsed
   */
  public Long getCreatedAtMillis() {
    // Both a non-numeric and a null createdAt make parseLong throw NumberFormatException, which
    // maps to 0.
    try {
      // parse raw string value into millis
      return Long.parseLong(createdAt);
    } catch (NumberFormatException e) {
      return 0L;
    }
  }

  @Override
  public String toString() {
    // Shows only the first reading's test result, or null when there are none; each getReadings
    // call here rebuilds readingList.
    return "Review{" +
        "id=" + getId() +
        "experienceScore=" + getExperienceScore() +
        ", brandID='" + getBrandName() + '\'' +

        ", expiration=" + getExpirationDate() +
        ", lotNumber=" + getLotNumber() +

        ", notes='" + getNotes() + '\'' +
        ", privacy='" + isPrivacy() + '\'' +
        ", placeID='" + getPlaceId() + '\'' +

        ", readings=" + (getReadings().length == 0 ? null : getReadings()[0].getTestResult()) +
        ", type='" + getType() + '\'' +
        ", createdAt=" + getCreatedAtMillis() +
        '}';
  }
}
