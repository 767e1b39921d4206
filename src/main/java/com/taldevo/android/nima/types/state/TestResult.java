/*
 * Test outcomes for gluten and peanut tests, each carrying a numeric code, title strings and an
 * icon, with fromResult mapping a received code and test type back to a constant. Both families
 * share the same codes: -1 no test, 0 error, 1 some, 2 lots and 3 none found. The type string
 * picks which family a code maps to.
 */
package com.taldevo.android.nima.types.state;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.taldevo.android.nima.R;

public enum  TestResult {
    NO_TEST(-1,-1,-1, R.string.info_no_test, R.string.info_no_test, R.drawable.nima_empty),

    ERROR(0,0,0,R.string.info_test_error, R.string.info_test_error, R.drawable.result_testerror),

    SOME_GLUTEN(0,1,1, R.string.info_gluten_found, R.string.info_gluten_found_short, R.drawable.result_gluten),
    LOTS_GLUTEN(1,0,2, R.string.info_gluten_found, R.string.info_gluten_found_short, R.drawable.result_gluten),
    NONE_GLUTEN(1,1,3, R.string.info_no_gluten_found, R.string.info_no_gluten_found_short, R.drawable.result_smiley_gluten),

    SOME_PEANUT(0,1,1, R.string.info_peanut_found, R.string.info_peanut_found_short, R.drawable.result_peanut),
    LOTS_PEANUT(1,0,2, R.string.info_peanut_found, R.string.info_peanut_found_short, R.drawable.result_peanut),
    NONE_PEANUT(1,1,3, R.string.info_no_peanut_found, R.string.info_no_peanut_found_short, R.drawable.result_smiley_peanut);

    public int minValue;
    public int severity;
    public int code;
    public int titleRes;
    public int shortTitleRes;
    public @DrawableRes
    int iconRes;

    TestResult(int minValue, int severity, int code, int titleRes, int shortTitleRes, int iconRes) {
        this.minValue = minValue;
        this.severity = severity;
        this.code = code;
        this.titleRes = titleRes;
        this.shortTitleRes = shortTitleRes;
        this.iconRes = iconRes;
    }

    public int getCode() {
        return code;
    }

    /**
     * Type matching is case-sensitive. An unknown type, such as "soy", gives ERROR for any code.
     */
    public static TestResult fromResult(int code, @Nullable String type) {
        // Checked first because switching on a null String throws NullPointerException. Without a
        // type, only -1 maps to NO_TEST, and every other code, even 3, gives ERROR.
        if (type == null) {
            if (code == NO_TEST.code) return NO_TEST;
            return TestResult.ERROR;
        }
        switch (type) {
            case "gluten":
                if (code == TestResult.NO_TEST.code) return TestResult.NO_TEST;
                if (code == TestResult.ERROR.code) return TestResult.ERROR;
                // For example, code 2 with "gluten" returns LOTS_GLUTEN.
                if (code == TestResult.SOME_GLUTEN.code) return TestResult.SOME_GLUTEN;
                if (code == TestResult.LOTS_GLUTEN.code) return TestResult.LOTS_GLUTEN;
                if (code == TestResult.NONE_GLUTEN.code) return TestResult.NONE_GLUTEN;
                break;
            case "peanut":
                if (code == TestResult.NO_TEST.code) return TestResult.NO_TEST;
                if (code == TestResult.ERROR.code) return TestResult.ERROR;
                if (code == TestResult.SOME_PEANUT.code) return TestResult.SOME_PEANUT;
                if (code == TestResult.LOTS_PEANUT.code) return TestResult.LOTS_PEANUT;
                if (code == TestResult.NONE_PEANUT.code) return TestResult.NONE_PEANUT;
                break;
            default:
                return TestResult.ERROR;
        }

        // Reached for a known type with a code outside -1 to 3, so callers get null.
        return null;
    }
}
