/*
 * Certification levels, each pairing a label string resource with a lowercase text value.
 */
package com.taldevo.android.nima.types.certification;

import android.support.annotation.StringRes;

import com.taldevo.android.nima.R;

public enum CertificationLevel {
    SPECIFIED(R.string.info_specified, "specified"), NOT_SPECIFIED(R.string.info_not_specified, "not_specified"), CERTIFIED(R.string.info_certified, "certified");

    /**
     * Lists all three constants in the same declaration order that values() gives.
     */
    public static final CertificationLevel[] LEVELS = {SPECIFIED, NOT_SPECIFIED, CERTIFIED};

    public @StringRes
    int labelRes;
    public String value;

    CertificationLevel(@StringRes int labelRes, String value) {
        this.labelRes = labelRes;
        this.value = value;
    }
}
