/*
 * Debug logging under one tag, silent until enabled is set true; an Object[] is logged one element
 * per line, and anything else as String.valueOf.
 */
package com.fenberio.installer.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "Installer";

    public static boolean enabled;

    public static void log(Object value) {
        if (!enabled) {
            return;
        }
        if (value instanceof Object[]) {
            for (Object element : (Object[]) value) {
                Log.d(TAG, String.valueOf(element));
            }
        } else {
            Log.d(TAG, String.valueOf(value));
        }
    }
}
