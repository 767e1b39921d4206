/*
 * Request body for creating a dish. Gson writes the three @Expose fields under the keys type_,
 * place_id and name.
 */
package com.taldevo.android.nima.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DishCreateRequest {

    @Expose
    @SerializedName("type_")
    public String type;

    @Expose
    @SerializedName("place_id")
    public String placeId;

    @Expose
    @SerializedName("name")
    public String name;

    public DishCreateRequest(String placeId, String name) {
        // The type is not a constructor argument, so each instance starts as "restaurant_dish".
        this.type = "restaurant_dish";
        this.placeId = placeId;
        this.name = name;
    }
}
