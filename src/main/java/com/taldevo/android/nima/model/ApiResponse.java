/*
 * Holds a parsed server reply: an integer status, a message and a User payload read from the
 * "data" key. Setters let it be built by hand too, and extending RealmObject lets Realm store it.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ApiResponse extends RealmObject {

    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "data" key, so callers of getData must handle that case.
     */
    @SerializedName("data")
    @Expose
    private User data;

    /**
     *
     * @return
     * The statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     *
     * @return
     * The data
     */
    public User getData() {
        return data;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setData(User data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
