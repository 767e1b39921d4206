package com.taldevo.android.nima.service.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * All four values are set only through the constructor; the class has no getters or setters.
 */
public class ReadingItem {

    @a_2
    @c_2(a = "id")
    private String id;

    @a_2
    @c_2(a = "labeling")
    private String labeling;

    @a_2
    @c_2(a = "item_id")
    private String itemId;

    @a_2
    @c_2(a = "allergen")
    private String allergen;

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
