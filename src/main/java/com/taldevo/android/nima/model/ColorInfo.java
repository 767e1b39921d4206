/*
 * Carries two hex colour strings read from the "hex" and "chain_hex" JSON keys; either stays null
 * when its key is absent.
 */
package com.taldevo.android.nima.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ColorInfo {

    @SerializedName("hex")
    @Expose()
    public String hex;
    @SerializedName("chain_hex")
    @Expose()
    public String chainHex;
}
