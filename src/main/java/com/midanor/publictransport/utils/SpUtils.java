/*
 * Wraps one private SharedPreferences file behind static typed getters and setters. Every call
 * looks the file up again, and each write commits with apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.midanor.publictransport.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store: one SharedPreferences file for every setting and flag.
 */
public final class SpUtils {

    private static final String FILE_NAME = "publictransport_sp";

    private SpUtils() {
    }

    private static SharedPreferences sp() {
        return AppUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Stores a String, Boolean or Integer under its own type; anything else as its text.
     */
    public static void put(String key, Object value) {
        // Booleans and Integers keep their type so that getBoolean and getInt can read them back.
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else {
            // Any other type, such as a Long, is stored as its text and must be read back with
            // getString; a null value passes null to putString, which SharedPreferences treats as
            // removing the key.
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
