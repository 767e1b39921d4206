/*
 * Holds a server reply listing firmware parts under "data" along with a status and message, and
 * Realm can store it as a RealmObject.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class FirmwareListResponse extends RealmObject {

    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    @Expose
    private FirmwarePart[] data;

    /**
     *
     * @return
     * The data
     */
    public FirmwarePart[] getData() {
        return data;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

}
