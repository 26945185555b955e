/*
 * Writes debug and info messages through android.util.Log, always under the tag obdara.
 */
package com.obdara.app.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtil {

    private static final String TAG = "obdara";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
