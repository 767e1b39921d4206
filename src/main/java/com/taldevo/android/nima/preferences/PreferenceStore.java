package com.taldevo.android.nima.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Utility class to handle the shared preferences
 */

public class PreferenceStore {

    /**
     * Retrieves a java bean from the shared preferences
     * @param c the context
     * @param name the name of the preference file
     * @param key the key the bean is stored under
     * @param type the type of the POJO to read
     * @param <T> a POJO type
     * @return the java bean or null if no value exists in the preferences
     */
    public static <T> T getObject(Context c, String name, String key, Class<T> type ) {
        //load up the shared preferences
        SharedPreferences settings = c.getSharedPreferences(name, Context.MODE_PRIVATE);
        // getString with an empty default runs only after contains() finds the key. A value stored
        // there under a non-string type makes getString throw ClassCastException rather than
        // return null.
        if (settings.contains(key)) {
            //decode out the JSON
            String json = settings.getString(key, "");
            Gson gson = new Gson();
            // A stored JSON "null", which saveObject writes for a null bean, also comes back as
            // null, so null cannot tell an absent key from a saved null.
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * Saves an int to the shared preferences
     * @param context the context
     * @param key the key
     * @param data the integer value
     */
    public static void saveInt(Context context, String key, int data) {
        // The int, string and boolean helpers always use the "version_prefs" file. getObject only
        // sees these values when it is given that same name.
        SharedPreferences prefs = context.getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        // apply() updates the in-memory map at once and writes to disk later, so an immediate
        // getInt already sees the new value.
        prefs.edit().putInt(key, data).apply();
    }

    /**
     * Saves a string to the shared preferences
     * @param context the context
     * @param key the key
     * @param data the string value
     */
    public static void saveString(Context context, String key, String data) {
        SharedPreferences prefs = context.getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString(key, data).apply();
    }

    /**
     * Saves a java bean serialized to JSON into the shared preferences
     * @param c the context
     * @param name the name of the preferences container
     * @param key the key to store the object under
     * @param obj the java bean to store
     */
    public static void saveObject(Context c, String name, String key, Object obj) {
        // The object is stored as a JSON string. Read it back with getObject using the same file
        // name, key and a type Gson can map that JSON onto.
        SharedPreferences setting = c.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Saves a boolean to the shared preferences
     * @param context the context
     * @param key the key
     * @param data the boolean value
     */
    public static void saveBoolean(Context context, String key, boolean data) {
        SharedPreferences prefs = context.getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, data).apply();
    }

    /**
     * Gets an integer with fallback value
     * @param context the context
     * @param key the key
     * @param def the fallback value
     * @return the integer value or the fallback value if no value is set
     */
    public static int getInt(Context context, String key, int def) {
        // The fallback is passed through as the default, so a missing key returns def. A key
        // holding a different type makes getInt throw ClassCastException.
        int result = def;
        SharedPreferences prefs = context.getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        if (prefs != null) {
            result = prefs.getInt(key, result);
        }
        return result;
    }

    /**
     * Gets a string with fallback value
     * @param context the context
     * @param key the key
     * @param def the fallback
     * @return the string value or the fallback value if no value is set
     */
    public static String getString(Context context, String key, String def) {
        String result = def;
        SharedPreferences prefs = context.getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        if (prefs != null) {
            result = prefs.getString(key, result);
        }
        return result;
    }

    /**
     * Gets a boolean with fallback value
     * @param context the context
     * @param key the key
     * @param def the fallback value
     * @return the boolean value or the fallback value if no value is set
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        boolean result = def;
        SharedPreferences prefs = context.getSharedPreferences("version_prefs", Context.MODE_PRIVATE);
        if (prefs != null) {
            result = prefs.getBoolean(key, result);
        }
        return result;
    }

}
