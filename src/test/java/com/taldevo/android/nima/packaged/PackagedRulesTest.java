/*
 * Checks two helpers with no screen involved: the rating triangle drawable picked for a colour
 * string, and the wording used for a test count.
 */
package com.taldevo.android.nima.packaged;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.utils.AllergenDrawablesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackagedRulesTest {

    /**
     * getCreatedFromResId returns the resource the drawable was loaded from, so the test compares
     * resource ids and not images.
     */
    private static int triangle(String hex) {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf(AllergenDrawablesKt.getRatingTriangle(hex, context)).getCreatedFromResId();
    }

    @Test
    public void theRatingTriangleFollowsTheColourAndTestsAreCounted() {
        assertEquals(R.drawable.ratingtriangle_big_gluten_green, triangle("#00C6A4"));
        assertEquals(R.drawable.ratingtriangle_big_peanut_purple, triangle("#551D5C"));
        assertEquals(R.drawable.ratingtriangle_big_orange, triangle("#F07B16"));
        // #9B9B9B maps to the empty triangle rather than a coloured one.
        assertEquals(R.drawable.ratingtriangle_empty, triangle("#9B9B9B"));
        // Zero reads "No Tests", one takes the singular, and five takes the plural.
        assertEquals("No Tests", AllergenDrawablesKt.formatTestCount(0));
        assertEquals("1 Test", AllergenDrawablesKt.formatTestCount(1));
        assertEquals("5 Tests", AllergenDrawablesKt.formatTestCount(5));
    }
}
