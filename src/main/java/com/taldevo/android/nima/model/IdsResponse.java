/*
 * Wraps an IdList under the "data" key; getData returns null when the reply lacks that key.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdsResponse {

    @SerializedName("data")
    @Expose
    private IdList data;

    /**
     * 
     * @return
     * The data
     */
    public IdList getData() {
        return data;
    }

}
