package com.taldevo.android.nima.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.taldevo.android.nima.R;

public final class AllergenDrawablesKt {
    public static final Drawable getRatingTriangle(String colorHex, Context context) {
        // The hash checks only narrow the branch. The equals call decides, so a string with a
        // matching hash but different text still gets the empty triangle.
        int n = colorHex.hashCode();
        // Used for null-free colors that match none of the three hex values, including lowercase
        // hex.
        int n2 = R.drawable.ratingtriangle_empty;
        if (n != -1876531319) {
            if (n != -1729291100) {
                if (n == -1247036451 && colorHex.equals("#F07B16")) n2 = R.drawable.ratingtriangle_big_orange;
            } else if (colorHex.equals("#551D5C")) n2 = R.drawable.ratingtriangle_big_peanut_purple;
        } else if (colorHex.equals("#00C6A4")) n2 = R.drawable.ratingtriangle_big_gluten_green;
        return ContextCompat.getDrawable(context, n2);
    }

    public static final String formatTestCount(int n) {
        // English strings, not resources. 0 gives "No Tests", 1 gives "1 Test", and 5 gives "5
        // Tests". A negative count gives e.g. "-3 Tests".
        String string = "No Tests";
        if (n != 0) {
            if (n == 1) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(String.valueOf(n));
                stringBuilder.append(" Test");
                string = stringBuilder.toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(String.valueOf(n));
                stringBuilder.append(" Tests");
                string = stringBuilder.toString();
            }
        }
        return string;
    }

    public static final Drawable getChainDrawable(String colorHex, Context context) {
        // A null colorHex throws NullPointerException here.
        int n = colorHex.hashCode();
        // Unlike the rating triangle, the fallback here is the orange chain, so "#F07B16" needs no
        // branch of its own.
        int n2 = R.drawable.chain_big_orange;
        if (n != -1876531319) {
            if (n == -1729291100 && colorHex.equals("#551D5C")) n2 = R.drawable.chain_big_peanut_purple;
        } else if (colorHex.equals("#00C6A4")) n2 = R.drawable.chain_big_gluten_green;
        return ContextCompat.getDrawable(context, n2);
    }
}
