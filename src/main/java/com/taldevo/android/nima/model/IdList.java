/*
 * Wraps the "ids" JSON array as a list of strings. The list is null until Gson fills it or setIds
 * is called, and setIds keeps the given list itself rather than a copy.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdList {

    @SerializedName("ids")
    @Expose
    private List<String> ids = null;


    /**
     * 
     * @return
     * The ids
     */
    public List<String> getIds() {
        return ids;
    }

    /**
     * 
     * @param ids
     * The ids
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

}
