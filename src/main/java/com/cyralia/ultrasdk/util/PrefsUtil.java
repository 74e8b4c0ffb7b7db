/*
 * Every method opens the same private preferences file by name and reads or writes a single key.
 * Writes go through apply, so they return before the value reaches disk, but later reads in the
 * same process already see the new value. A list is stored as the text of a JSON array under a
 * string key.
 */
package com.cyralia.ultrasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's own SharedPreferences file.
 */
public final class PrefsUtil {

    public static final String PREFS_NAME = "ultra_sdk_prefs";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: a missing value reads as "".
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Null when the value is missing.
     */
    public static String getStringOrNull(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A missing value reads as 0, so a stored 0 and no value at all look the same.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Null when the list was never stored.
     */
    public static ArrayList<String> getStringList(Context context, String key) {
        // The stored text is a JSON array, e.g. ["a","b"], which reads back as a list holding a
        // and b.
        String stored = getStringOrNull(context, key);
        if (stored == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        // If the stored text is not a JSON array, the list comes back empty rather than null, so
        // only a key that was never stored gives null.
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Replaces any earlier value under the key; an empty list is stored as [] and reads back as an
     * empty list, not null.
     */
    public static void putStringList(Context context, String key, ArrayList<String> list) {
        putString(context, key, new JSONArray(list).toString());
    }
}
