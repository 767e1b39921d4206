package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Server envelope holding a status, a message and a User payload, stored through Realm.
 */
public class ApiResponse extends RealmObject {

    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private User data;

    /**
     *
     * @return
     * The statusCode
     */
    public int getStatusCode() {
        // Delegates to c() instead of reading the field, so an override of c() applies here too.
        return c();
    }

    /**
     *
     * @return
     * The data
     */
    public User getData() {
        // Same delegation, through e().
        return e();
    }

    /**
     * The a() overloads are told apart only by argument type.
     */
    public void a(int statusCode) {
        this.statusCode = statusCode;
    }

    public void a(User data) {
        this.data = data;
    }

    public void a(String message) {
        this.message = message;
    }

    public int c() {
        return statusCode;
    }

    public String d() {
        return message;
    }

    public User e() {
        return data;
    }
}
