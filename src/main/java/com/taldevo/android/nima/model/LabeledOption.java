/*
 * Pairs a key with a display label. toString returns only the label and throws
 * NullPointerException if label is null.
 */
package com.taldevo.android.nima.model;

public class LabeledOption {

    public CharSequence key;
    public CharSequence label;

    public LabeledOption(CharSequence key, CharSequence label){
        this.key = key;
        this.label = label;
    }

    @Override
    public String toString() {
        return label.toString();
    }
}
