/*
 * Pairs a place id with a type fixed to "restaurant_dish", in public fields without Gson
 * annotations.
 */
package com.taldevo.android.nima.service.model;

public class DishTypeRequest {
    public String type;
    public String placeId;

    public DishTypeRequest(String placeId) {
        this.type = "restaurant_dish";
        this.placeId = placeId;
    }
}
