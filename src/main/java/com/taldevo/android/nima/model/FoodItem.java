/*
 * Holds one food search result with id, brand, name, score and colour parsed from JSON, plus a
 * local selected flag.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodItem {

    @SerializedName("food_id")
    @Expose
    private String foodId;
    @SerializedName("brand_name")
    @Expose
    private String brandName;
    @SerializedName("food_name")
    @Expose
    private String foodName;

    @SerializedName("scores")
    @Expose
    public Score scores;

    @SerializedName("color")
    @Expose
    public ColorInfo color;
    
    private boolean selected = false;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isSelected(){
        return selected;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodName(String foodName){
        this.foodName = foodName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getFoodName(){
        return foodName;
    }
}
