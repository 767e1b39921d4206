/*
 * Dish fields mapped by Gson to the keys name, type_ and brand_id, all marked @Expose so
 * ServiceGenerator's Gson includes them. Only name has a getter, while type and brandId can only
 * be set.
 */
package com.taldevo.android.nima.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DishDetails {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type_")
    private String type;

    @Expose
    @SerializedName("brand_id")
    private String brandId;



    public String getName() {
        return name;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

}
