package com.taldevo.android.nima.service.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Each field carries the snake_case key named in its annotation. experienceScore and privacy are
 * primitives, so they default to 0 and false.
 */
public class ExperienceRecord {


    @a_2
    @c_2(a = "experience_score")
    public float experienceScore;

    @a_2
    @c_2(a = "readings")
    public ReadingItem[] readings;

    @a_2
    @c_2(a = "privacy")
    public boolean privacy;

    @a_2
    @c_2(a = "place_id")
    public String placeId;

    @a_2
    @c_2(a = "brand_id")
    public String brandId;

    @a_2
    @c_2(a = "notes")
    public String notes;

    @a_2
    @c_2(a = "type_")
    public String type;

    @a_2
    @c_2(a = "lot_number")
    public String lotNumber;

    @a_2
    @c_2(a = "exp_date")
    public String expDate;


}
