/*
 * Parcelable form of a review being submitted, with flat fields for its one reading. writeToParcel
 * and the private Parcel constructor must list the fields in exactly the same order and types, so
 * a new field has to go at the same position in both. toRequest converts the record into an
 * ExperienceRecord holding a single ReadingItem.
 */
package com.taldevo.android.nima.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldevo.android.nima.service.model.ExperienceRecord;
import com.taldevo.android.nima.service.model.ReadingItem;

/**
 * Parcelable record of an experience (review) being submitted, together with the data of its
 * single reading.
 */
public class SubmissionRecord implements Parcelable {

  public String name;
  public String brandName;
  public String reviewerName;
  public String id;
  public String notes;
  public String placeId;
  public String placeName;
  public boolean privacy;

  public String allergen;
  /**
   * Held as an int and written with writeInt, unlike the long timestamp in Reading.
   */
  public int timestamp;
  public DishType type;
  public float experienceScore;

  public Certification dishCategory;
  public String lotNumber;
  public String expirationDate;
  public String createdAt;
  public String readingType;

  public SubmissionRecord() {

  }

  private SubmissionRecord(Parcel source) {
    name = source.readString();
    brandName = source.readString();
    id = source.readString();
    notes = source.readString();
    placeId = source.readString();
    reviewerName = source.readString();
    placeName = source.readString();
    // privacy travels as a single byte, 1 or 0, and any nonzero byte reads back as true.
    privacy = source.readByte() != 0;
    // A null type is written as an empty string, and because no DishType label is empty, fromLabel
    // returns null, so the null survives the round trip.
    type = DishType.fromLabel(source.readString());
    timestamp = source.readInt();
    allergen = source.readString();
    experienceScore = source.readFloat();
    // A null dishCategory is written as an empty string and read back as whatever
    // Certification.fromValue returns for it.
    dishCategory = Certification.fromValue(source.readString());
    lotNumber = source.readString();
    expirationDate = source.readString();
    createdAt = source.readString();
    readingType = source.readString();
  }

  /**
   * Converted request represent an "experience" which is comprised of more complex model objects
   * that correspond to the protocol of the API.
   */
  public ExperienceRecord toRequest() {

    // dishCategory is dereferenced here, so it must be set before toRequest is called or a
    // NullPointerException follows.
    ReadingItem testResult = new ReadingItem(
        name, dishCategory.getValue(),
        reviewerName, allergen
    );

    ExperienceRecord request = new ExperienceRecord();
    request.placeId = id;
    request.notes = placeName;
    request.privacy = privacy;
    // The request carries exactly one reading, built from this record's flat fields.
    request.readings = new ReadingItem[]{testResult};
    request.experienceScore = experienceScore;
    request.type = readingType;
    request.brandId = brandName;
    request.expDate = expirationDate;
    request.lotNumber = lotNumber;

    return request;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(brandName);
    dest.writeString(id);
    dest.writeString(notes);
    dest.writeString(placeId);
    dest.writeString(reviewerName);
    dest.writeString(placeName);
    dest.writeByte((byte) (privacy ? 1 : 0));
    // The enums travel as their label or value strings and are converted back by fromLabel and
    // fromValue on the read side.
    dest.writeString(type != null ? type.getLabel() : "");
    dest.writeInt(timestamp);
    dest.writeString(allergen);
    dest.writeFloat(experienceScore);
    dest.writeString(dishCategory != null ? dishCategory.getValue() : "");
    dest.writeString(lotNumber);
    dest.writeString(expirationDate);
    dest.writeString(createdAt);
    dest.writeString(readingType);
  }

  public static final Parcelable.Creator<SubmissionRecord> CREATOR = new Creator<SubmissionRecord>() {
    @Override
    public SubmissionRecord createFromParcel(Parcel source) {
      return new SubmissionRecord(source);
    }

    @Override
    public SubmissionRecord[] newArray(int size) {
      return new SubmissionRecord[size];
    }
  };
}
