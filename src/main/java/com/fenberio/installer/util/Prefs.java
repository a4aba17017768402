/*
 * Wraps the private installer SharedPreferences, which hold the saved QQ number and the
 * permission_granted flag. init must run before any other method, which would otherwise hit a null
 * preferences field.
 */
package com.fenberio.installer.util;

import android.content.Context;
import android.content.SharedPreferences;

public enum Prefs {
    INSTANCE;

    private SharedPreferences preferences;

    public void init(Context context) {
        preferences = context.getSharedPreferences("installer", Context.MODE_PRIVATE);
    }

    public String getQq(String defaultQq) {
        // Returns defaultQq until saveQq has stored a value.
        return preferences.getString("qq", defaultQq);
    }

    public void saveQq(String qq) {
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        preferences.edit().putString("qq", qq).apply();
    }

    public boolean isPermissionGranted() {
        return preferences.getBoolean("permission_granted", false);
    }

    public void setPermissionGranted() {
        preferences.edit().putBoolean("permission_granted", true).apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
