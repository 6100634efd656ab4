/*
 * Wraps a single private SharedPreferences file named lock_screen in static getters and setters.
 * Each writer uses apply, so later reads see the change at once while the disk write runs in the
 * background. Readers fall back to 0, the empty string or false when a key is missing. String
 * lists are stored as one JSON array string.
 */
package com.valrevik.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingsStore {

    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static String getLockScreenBackground() {
        // Until setLockScreenBackground stores a path, this default path is returned.
        return getPrefs().getString("LOCK_SCREEN_BG", "nature/nature_01.jpg");
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void putStringList(String key, List<String> list) {
        // Order is kept: the list a, b is stored as the JSON text of a two-element array and read
        // back in the same order by getStringList.
        JSONArray ja = new JSONArray();
        for (String v : list) {
            ja.put(v);
        }
        getPrefs().edit().putString(key, ja.toString()).apply();
    }

    public static boolean getBoolean(String key, boolean bool) {
        return getPrefs().getBoolean(key, bool);
    }

    /**
     * Each key must be read with the type it was written with. A list saved by putStringList reads
     * back through getString as JSON text.
     */
    private static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("lock_screen", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static boolean isFlagSet(String key) {
        return getBoolean(key, false);
    }

    public static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0);
    }

    public static List<String> getStringList(String key) {
        // A missing key yields the empty string, which JSONArray rejects; the exception is caught
        // and an empty list is returned, as it is for any text that is not a JSON array.
        String str = getPrefs().getString(key, "");
        List<String> ls = new ArrayList<>();
        try {
            JSONArray ja = new JSONArray(str);
            for (int i = 0; i < ja.length(); i++) {
                ls.add(ja.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ls;
    }

    public static void setLockScreenBackground(String path) {
        getPrefs().edit().putString("LOCK_SCREEN_BG", path).apply();
    }
}
