/*
 * Describes one firmware piece from the server: a creation time, a version string, a part label
 * and its binary payload, stored through Realm.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class FirmwarePart extends RealmObject {
    
    /**
     * Read as int, so Gson fails to parse a created_at value that does not fit in 32 bits.
     */
    @SerializedName("created_at")
    @Expose
    private int createdAt;
    /**
     * Has a getter but no setter in this class.
     */
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("part")
    @Expose
    private String part;

    @SerializedName("binary")
    @Expose
    private BinaryData binary;

    /**
     * 
     * @return
     * The version
     */
    public String getVersion() {
        return version;
    }

      /**
     *
     * @return
     * The binary
     */
    public BinaryData getBinary() {
        return binary;
    }


    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setBinary(BinaryData binary) {
        this.binary = binary;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public String getPart() {
        return part;
    }

}
