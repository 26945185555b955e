package com.obdara.app.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Finds a drawable of the app by its name, as the settings give it.
 */
public class IconResolver {

    /**
     * The drawable's id, or 0 when there is none of that name.
     */
    public static int getDrawableId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
