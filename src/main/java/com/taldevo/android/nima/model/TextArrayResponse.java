/*
 * Wraps the "data" JSON array of strings; getData returns the array itself, or null when the key
 * is missing.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextArrayResponse {

    @SerializedName("data")
    @Expose
    private String[] data = null;

    /**
     * 
     * @return
     * The data
     */
    public String[] getData() {
        return data;
    }
}
