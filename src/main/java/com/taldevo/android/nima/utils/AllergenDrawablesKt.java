package com.taldevo.android.nima.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.taldevo.android.nima.R;

public final class AllergenDrawablesKt {
    public static final Drawable getRatingTriangle(String colorHex, Context context) {
        // Colors that match none of the three hex values, lowercase hex included, get the empty
        // triangle.
        int drawable;
        switch (colorHex) {
            case "#00C6A4": drawable = R.drawable.ratingtriangle_big_gluten_green; break;
            case "#551D5C": drawable = R.drawable.ratingtriangle_big_peanut_purple; break;
            case "#F07B16": drawable = R.drawable.ratingtriangle_big_orange; break;
            default: drawable = R.drawable.ratingtriangle_empty;
        }
        return ContextCompat.getDrawable(context, drawable);
    }

    public static final String formatTestCount(int n) {
        // English strings, not resources. 0 gives "No Tests", 1 gives "1 Test", and 5 gives "5
        // Tests". A negative count gives e.g. "-3 Tests".
        String string = "No Tests";
        if (n != 0) {
            if (n == 1) {
                string = n + " Test";
            } else {
                string = n + " Tests";
            }
        }
        return string;
    }

    public static final Drawable getChainDrawable(String colorHex, Context context) {
        // A null colorHex throws NullPointerException here. Unlike the rating triangle, the
        // fallback here is the orange chain, so "#F07B16" needs no case of its own.
        int drawable;
        switch (colorHex) {
            case "#00C6A4": drawable = R.drawable.chain_big_gluten_green; break;
            case "#551D5C": drawable = R.drawable.chain_big_peanut_purple; break;
            default: drawable = R.drawable.chain_big_orange;
        }
        return ContextCompat.getDrawable(context, drawable);
    }
}
