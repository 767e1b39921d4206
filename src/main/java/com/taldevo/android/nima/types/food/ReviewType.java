/*
 * Review kinds, each holding a label string resource and a fixed position that equals its ordinal
 * (RESTAURANTS 0, PACKAGED_FOODS 1, OTHER 2).
 */
package com.taldevo.android.nima.types.food;

import android.support.annotation.StringRes;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.taldevo.android.nima.R;

public enum ReviewType {
    RESTAURANTS(R.string.restaurant_review, 0),
    PACKAGED_FOODS(R.string.packaged_food_review, 1),
    OTHER(R.string.other_review, 2);

    public static final Companion COMPANION = new Companion(null);
    private static final ReviewType[] VALUES = {RESTAURANTS, PACKAGED_FOODS, OTHER};
    /**
     * Stored explicitly, so reordering the constants does not change a kind's position.
     */
    private int position;
    private int labelRes;

    ReviewType(@StringRes int labelRes, int position) {
        this.position = position;
        this.labelRes = labelRes;
    }


    public final int getLabelRes() {
        return this.labelRes;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Holds no members. COMPANION is its single shared instance, made through the public
     * constructor, which ignores its marker.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
