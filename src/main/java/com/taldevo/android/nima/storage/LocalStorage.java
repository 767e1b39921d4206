/*
 * Constructed with a Context that it does not store, and has no other members.
 */
package com.taldevo.android.nima.storage;

import android.content.Context;

/** The app's local storage; the sensor connector makes one and keeps nothing in it. */
public class LocalStorage {
    public LocalStorage(Context context) {
    }
}
