/*
 * Wraps one private preferences file named after the package, the same file the default preference
 * manager uses.
 */
package com.obravik.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small key-value store over the app's SharedPreferences. */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A key never stored reads as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, while later reads see the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
