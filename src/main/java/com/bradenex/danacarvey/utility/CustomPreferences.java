package com.bradenex.danacarvey.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default shared preferences; init must run first (MyApplication does
 * it).
 */
public class CustomPreferences {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getPreferences(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static boolean getPreferences(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static void setPreferences(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static void setPreferences(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }
}
