/*
 * Reads and writes the SDK's persisted values in one private SharedPreferences file,
 * xs_data_center, opened through XSBusi.context on every call. Writes use apply, so memory updates
 * at once and disk catches up in the background.
 */
package com.valrera.android.xsbusi.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrera.android.xsbusi.XSBusi;

/**
 * The SDK's key-value store, kept in SharedPreferences.
 */
public class DataCenter {

    private static SharedPreferences prefs() {
        // XSBusi.context must already be set, as ValreRaApplication.onCreate does.
        return XSBusi.context.getSharedPreferences("xs_data_center", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
