package com.taldevo.android.nima.service.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * type uses the key "type_" in its annotation; brandId and type can be set but have no getters.
 */
public class DishDetails {

    @a_2
    @c_2(a = "name")
    private String name;

    @a_2
    @c_2(a = "type_")
    private String type;

    @a_2
    @c_2(a = "brand_id")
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
