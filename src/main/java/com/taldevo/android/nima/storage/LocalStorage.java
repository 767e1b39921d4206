package com.taldevo.android.nima.storage;

import android.content.Context;

/** The app's local storage, kept for the context that made it. */
public class LocalStorage {
    private final Context context;

    public LocalStorage(Context context) {
        this.context = context;
    }
}
