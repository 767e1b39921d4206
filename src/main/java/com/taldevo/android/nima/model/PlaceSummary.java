/*
 * Holds a place's id, name and vicinity from JSON; toString gives the name, or "No name" when it
 * is null.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceSummary {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("vicinity")
    @Expose
    public String vicinity;


    @Override
    public String toString(){
        if(name != null  ){
            return name;
        }
        return "No name";
    }
}
