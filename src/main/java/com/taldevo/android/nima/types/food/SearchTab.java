/*
 * Two search tabs, each holding a label string resource and a fixed position that equals its
 * ordinal (BRANDS 0, ITEMS 1).
 */
package com.taldevo.android.nima.types.food;

import android.support.annotation.StringRes;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.taldevo.android.nima.R;

public enum SearchTab {
    BRANDS(R.string.packaged_foods_search_brands_tab, 0),
    ITEMS(R.string.packaged_foods_search_items_tab, 1);

    public static final Companion COMPANION = new Companion(null);
    private static final SearchTab[] VALUES = {BRANDS, ITEMS};
    /**
     * Stored explicitly, so reordering the constants does not change a tab's position.
     */
    private int position;
    private int labelRes;

    SearchTab(@StringRes int labelRes, int position) {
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
     * Holds no members; COMPANION is its single shared instance, made through the public
     * constructor.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
