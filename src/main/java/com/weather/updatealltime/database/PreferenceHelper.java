/*
 * Static helpers over one default SharedPreferences file: typed getters with fixed defaults,
 * setters that use apply, and Gson helpers for whole objects. Every call fetches the preferences
 * through the application context, so an activity, service or fragment context reaches the same
 * file.
 */
package com.weather.updatealltime.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's settings and saved objects, all in the default SharedPreferences file. Objects are
 * stored as Gson JSON.
 */
public class PreferenceHelper {
    private static final String KEY_API_FIND_LOCATION = "KEY_API_FIND_LOCATION";

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBooleanSPR(String key, Context context) {
        // A missing key reads as false, so an unset switch counts as off.
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBooleanSPR(String key, boolean value, Context context) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntSPR(String key, Context context) {
        // A missing key reads as 0.
        return prefs(context).getInt(key, 0);
    }

    public static void saveIntSPR(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getStringKey(String key, Context context) {
        // Returns null when the key is missing; BaseWeatherFragment passes that to
        // Boolean.parseBoolean, which treats null as false.
        return prefs(context).getString(key, null);
    }

    public static void saveStringSPR(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Returns null when nothing is saved under key or the JSON does not fit type. */
    public static Object getObjectSPR(String key, Type type, Context context) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Gson exceptions from JSON that does not fit type are caught here and reported as
            // null, the same result as a missing key.
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveObjectSPR(Object object, String key, Context context) {
        // Gson writes the object's fields as JSON; the matching read must pass the same type to
        // get the object back.
        prefs(context).edit().putString(key, new Gson().toJson(object)).apply();
    }

    public static String getApiKeyFindLocation(Context context) {
        return prefs(context).getString(KEY_API_FIND_LOCATION, "");
    }

    public static void saveApiKeyFindLocation(Context context, String key) {
        prefs(context).edit().putString(KEY_API_FIND_LOCATION, key).apply();
    }
}
