/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, in a process-wide singleton. init
 * builds that singleton from the application context, and getInstance returns it, or null if init
 * has not run yet. Every put writes through apply, which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.dornedor.revengers.sticker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app. init must run (MyApplication) before getInstance.
 */
public class SharedPreferenceUtil {
    private static final String PREF_NAME = "sticker_prefs";
    private static SharedPreferenceUtil instance;
    private final SharedPreferences mPrefs;

    private SharedPreferenceUtil(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept, so the singleton does not hold on to the caller's
        // activity; calling init again replaces the instance.
        instance = new SharedPreferenceUtil(context.getApplicationContext());
    }

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
