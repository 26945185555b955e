// Stand-in for com.flyco.systembar.SystemBarHelper (only the member this app calls).
package com.flyco.systembar;

import android.content.Context;

public class SystemBarHelper {

    /**
     * Height of the system status bar in pixels, or 0 when the platform does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
