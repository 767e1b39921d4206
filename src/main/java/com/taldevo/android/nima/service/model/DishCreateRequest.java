package com.taldevo.android.nima.service.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * type is fixed to "restaurant_dish" and keyed "type_", as in DishDetails.
 */
public class DishCreateRequest {

    @a_2
    @c_2(a = "type_")
    public String type;

    @a_2
    @c_2(a = "place_id")
    public String placeId;

    @a_2
    @c_2(a = "name")
    public String name;

    public DishCreateRequest(String placeId, String name) {
        this.type = "restaurant_dish";
        this.placeId = placeId;
        this.name = name;
    }
}
