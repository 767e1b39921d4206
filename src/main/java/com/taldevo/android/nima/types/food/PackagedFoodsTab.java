/*
 * Two tabs, each holding a label string resource and a fixed position that equals its ordinal
 * (PRODUCTS 0, REVIEWS 1).
 */
package com.taldevo.android.nima.types.food;

import android.support.annotation.StringRes;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.taldevo.android.nima.R;

public enum PackagedFoodsTab {
    PRODUCTS(R.string.packaged_foods_details_products_tab, 0),
    REVIEWS(R.string.packaged_foods_details_reviews_tab, 1);

    public static final Companion COMPANION = new Companion(null);
    private static final PackagedFoodsTab[] VALUES = {PRODUCTS, REVIEWS};
    /**
     * Stored explicitly, so reordering the constants does not change a tab's position.
     */
    private int position;
    private int labelRes;

    PackagedFoodsTab(@StringRes int labelRes, int position) {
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
