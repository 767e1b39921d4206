/*
 * Overrides enoughToFilter to return true, so filtering, and with it the suggestion list, runs
 * even on empty text instead of waiting for the threshold.
 */
package com.taldevo.android.nima.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/** An AutoCompleteTextView that shows its suggestions without a typed minimum. */
public class InstantAutoCompleteTextView extends AutoCompleteTextView {

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
