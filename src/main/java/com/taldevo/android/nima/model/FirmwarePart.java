package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Firmware piece held in Realm and parsed from JSON by Gson.
 */
public class FirmwarePart extends RealmObject {
    
    @SerializedName("created_at")
    @Expose
    private int createdAt;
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
        // Delegates to d() instead of reading version, so an override of d() applies here too.
        return d();
    }

      /**
     *
     * @return
     * The binary
     */
    public BinaryData getBinary() {
        // Same delegation, through f().
        return f();
    }


    /**
     * The a() overloads differ only by argument type: int sets createdAt, BinaryData sets binary,
     * and String sets part.
     */
    public void a(int createdAt) {
        this.createdAt = createdAt;
    }

    public void a(BinaryData binary) {
        this.binary = binary;
    }

    public void a(String part) {

        this.part = part;
    }

    public int c() {
        return createdAt;
    }

    public String d() {
        return version;
    }

    public String e() {
        return part;
    }

    public BinaryData f() {
        return binary;
    }

}
