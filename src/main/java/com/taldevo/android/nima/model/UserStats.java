/*
 * A Gson model for the user's reading and review totals; keys missing from the JSON leave a total
 * at 0.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStats {
    @Expose
    @SerializedName("total_readings")
    public int totalReadings;

    @Expose
    @SerializedName("total_reviews")
    public int totalReviews;
}
