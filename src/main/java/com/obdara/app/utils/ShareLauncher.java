package com.obdara.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obdara.app.manage.ShareManager;
import com.obdara.app.modes.SHARE_MEDIA;
import com.obdara.app.modes.ShareItem;

import java.io.File;

public class ShareLauncher {
    /**
     * The web page's function to call back about the share in progress.
     */
    public static String callbackMethod;

    /**
     * Shares the item on the platform it names (an unknown name shares nothing), with mode as the
     * share scene; without a platform, through the system's share sheet: its image when the file is
     * there, else its title and link.
     */
    public static void share(Context context, ShareItem item, int mode) {
        callbackMethod = item.callbackMethod;
        if (!TextUtils.isEmpty(item.platform)) {
            for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
                if (platform.toString().equalsIgnoreCase(item.platform)) {
                    ShareManager.getInstance(context).shareWithPlatform(platform, item.title, item.content,
                            item.targetUrl, item.imageurl, mode, item.callbackMethod);
                }
            }
        } else if (item.imageurl != null && new File(item.imageurl).isFile()) {
            ShareManager.shareImage(context, item.imageurl);
        } else {
            ShareManager.shareText(context, item.title + " " + item.targetUrl);
        }
    }
}
