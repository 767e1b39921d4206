/*
 * Loads a regular and a bold typeface from the fonts asset folder once, at construction, and
 * returns the same two Typeface objects on every get call.
 */
package com.taldevo.android.nima.connection;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider {

    private static final String TAG = ReadingSync.class.getSimpleName();
    private Context context;
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    /**
     *
     * @param context the calling class context
     */
    public FontProvider(Context context) {
        this.context = context;

        // Both fonts are created eagerly here, so each getter is a plain field read with no asset
        // access.
        this.regularTypeface =
                Typeface.createFromAsset(this.context.getAssets(), "fonts/Lato-Regular.ttf");
        this.boldTypeface =
                Typeface.createFromAsset(this.context.getAssets(), "fonts/Lato-Bold.ttf");
    }

    public Typeface getRegularFont() {
        return regularTypeface;
    }

    public Typeface getBoldFont() {
        return boldTypeface;
    }
}
