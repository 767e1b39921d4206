/*
 * Form steps, each keyed by an integer code and a fragment tag, with a lookup from code back to
 * the constant.
 */
package com.taldevo.android.nima.types.form;

import java.util.HashMap;
import java.util.Map;

public enum FormField {
    NAME(1, "NAME_FRAGMENT"),
    EMAIL(2, "EMAIL_FRAGMENT"),
    PASSWORD(3, "PASSWORD_FRAGMENT");

    private static Map<Integer, FormField> BY_CODE = new HashMap<>();

    static {
        // Runs after every constant exists, so values() is complete. A repeated code would keep
        // the last constant.
        for (FormField item : values()) {
            BY_CODE.put(item.code, item);
        }
    }

    public int code;
    public String fragmentTag;

    FormField(int code, String fragmentTag) {
        this.code = code;
        this.fragmentTag = fragmentTag;
    }
    /**
     * Unknown codes, such as 4, give null.
     */
    public static FormField fromCode(int code) {
        return BY_CODE.get(code);
    }
}
