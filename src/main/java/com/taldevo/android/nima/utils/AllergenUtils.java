package com.taldevo.android.nima.utils;

import android.app.Activity;
import android.content.Context;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.preferences.PreferenceStore;

/**
 * Helper class for getting information about the allergen
 */

public class AllergenUtils {

    /**
     * Gets the title for the current allergen
     *
     * @return Title in current language
     */
    public static String getAllergenTitle(Activity activity) {
        // Index 0 is used when nothing was saved. A stored index outside the array throws
        // ArrayIndexOutOfBoundsException.
        int index = PreferenceStore.getInt(activity, "allergen_index", 0);
        String[] titles = activity.getResources().getStringArray(R.array.allergen_title);
        return titles[index];
    }

    /**
     * For an allergen title, returns the lower case hyphenated slug
     *
     * @param activity activity
     * @param title    allergen title
     * @return Slug in current language, or null if the title is unknown
     */
    public static String getSlugForTitle(Activity activity, String title) {
        // Relies on allergen_free_hyphen_lower_case being in the same order as allergen_title,
        // since the matching index is reused.
        String[] titles = activity.getResources().getStringArray(R.array.allergen_title);
        for (int i = 0; i < titles.length; i++) {
            // Matching ignores case using the default locale, and the first match wins. A null
            // title throws NullPointerException.
            if (title.toLowerCase().equals(titles[i].toLowerCase())) {
                return activity.getResources().getStringArray(R.array.allergen_free_hyphen_lower_case)[i];
            }
        }
        return null;
    }

    /**
     * For an allergen title, returns the title case hyphenated slug
     *
     * @param context Context
     * @param title    allergen title
     * @return Slug in current language, or null if the title is unknown
     */
    public static String getTitleCaseForTitle(Context context, String title) {
        // Same lookup as getSlugForTitle, but it reads the title-case array, which must be
        // parallel to allergen_title.
        String[] titles = context.getResources().getStringArray(R.array.allergen_title);
        for (int i = 0; i < titles.length; i++) {
            if (title.toLowerCase().equals(titles[i].toLowerCase())) {
                return context.getResources().getStringArray(R.array.allergen_free_hyphen_title_case)[i];
            }
        }
        return null;
    }

    /**
     * Get the allergen assigned to a device
     * @param deviceName device name
     * @return allergen type
     */
    public static String getAllergenFromCode (String deviceName) {
        try {
            // Only the eighth character is read, e.g. a name whose eighth character is '2' gives
            // "peanut".
            String allergenCode = deviceName.substring(7, 8);
            switch (allergenCode) {
                case "1":
                case "3":
                    return "gluten";
                case "2":
                    return "peanut";
                default:
                    return "unknown";
            }
        } catch (Exception e) {
            // A null name, or one shorter than 8 characters, throws here and is reported as
            // "unknown".
            return "unknown";
        }
    }

    /**
     * Gets the allergen slug for something like "gluten-free"
     * @param activity Current activity
     * @return slug string
     */
    public static String getAllergenSlug(Activity activity) {
        // Uses the same index as getAllergenTitle, so both arrays must keep the same order.
        int index = PreferenceStore.getInt(activity, "allergen_index", 0);
        String[] titles = activity.getResources().getStringArray(R.array.allergen_free_hyphen_lower_case);
        return titles[index];
    }

    /**
     * Saves the current allergen to shared prefs
     * @param context Current activity
     * @param allergen Allergen type
     */
    public void saveAllergen(Context context, String allergen) {
        PreferenceStore ps = new PreferenceStore();
        // Anything other than "peanut", including "unknown", is saved as gluten. A null allergen
        // throws.
        if (allergen.equals("peanut")) {
            ps.saveString(context, "allergen", "peanut");
            // The saved index must match the position of that allergen in the resource arrays.
            ps.saveInt(context, "allergen_index", 2);
        } else {
            ps.saveString(context, "allergen", "gluten");
            ps.saveInt(context, "allergen_index", 1);
        }
    }
}
