/*
 * One reading made of an id, labeling, item id and allergen, written by Gson under snake_case
 * keys. The fields are private, with no getters or setters.
 */
package com.taldevo.android.nima.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadingItem {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("labeling")
    private String labeling;

    @Expose
    @SerializedName("item_id")
    private String itemId;

    @Expose
    @SerializedName("allergen")
    private String allergen;

    /**
     * Arguments are stored as given, with no null checks; all four are Strings, so arguments
     * passed in the wrong order still compile.
     */
    public ReadingItem(String id,
                       String labeling,
                       String itemId,
                       String allergen) {
        this.id = id;
        this.labeling = labeling;
        this.itemId = itemId;
        this.allergen = allergen;
    }
}
