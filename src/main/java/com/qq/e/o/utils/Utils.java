/*
 * Reads and writes string and boolean values in the default SharedPreferences, and gives the app's
 * label. An absent key reads as "" or false. Writes use apply, so reads on the same preferences
 * see a value at once, while it is saved to disk in the background.
 */
package com.qq.e.o.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Utils {

    /**
     * This is a different file from PrefsUtils's app_prefs, so values stored through one are not
     * seen through the other.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getAPPRealName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
