/*
 * Experience entry whose nine public fields map to snake_case JSON keys. Every field is marked
 * @Expose, so ServiceGenerator's Gson, which skips fields without it, includes each one.
 */
package com.taldevo.android.nima.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExperienceRecord {


    /**
     * experienceScore and privacy are primitives, so they read as 0 and false when unset or absent
     * from the JSON.
     */
    @Expose
    @SerializedName("experience_score")
    public float experienceScore;

    @Expose
    @SerializedName("readings")
    public ReadingItem[] readings;

    @Expose
    @SerializedName("privacy")
    public boolean privacy;

    @Expose
    @SerializedName("place_id")
    public String placeId;

    @Expose
    @SerializedName("brand_id")
    public String brandId;

    @Expose
    @SerializedName("notes")
    public String notes;

    @Expose
    @SerializedName("type_")
    public String type;

    @Expose
    @SerializedName("lot_number")
    public String lotNumber;

    @Expose
    @SerializedName("exp_date")
    public String expDate;


}
