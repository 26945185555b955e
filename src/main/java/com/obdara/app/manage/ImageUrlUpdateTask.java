/*
 * Runnable posted after an image download: it puts the downloaded path into the callback's share
 * item, then starts the share with scene 1.
 */
package com.obdara.app.manage;

import android.text.TextUtils;

import com.obdara.app.utils.AppUtils;
import com.obdara.app.utils.ShareLauncher;

class ImageUrlUpdateTask implements Runnable {
    final String url;
    final ShareImageCallback callback;

    ImageUrlUpdateTask(ShareImageCallback shareImageCallback, String imageUrl) {
        super();
        this.callback = shareImageCallback;
        this.url = imageUrl;
    }

    @Override
    public void run() {
        // An empty path keeps the item's previous imageurl, and the share below still runs.
        if (!TextUtils.isEmpty(url)) {
            callback.item.imageurl = url;
        } else {
            AppUtils.showToast(callback.context, "图片地址有误，请重新尝试！");
        }
        ShareLauncher.share(callback.context, callback.item, 1);
    }
}
