/*
 * Download listener that carries the share item and context to ImageUrlUpdateTask once the image
 * is saved.
 */
package com.obdara.app.manage;

import android.content.Context;

import com.obdara.app.modes.ShareItem;
import com.obdara.app.utils.ImageDownloader;
import com.obdara.app.utils.MainThreadHandler;

import java.util.List;

class ShareImageCallback implements ImageDownloader.DownloadListener {
    final ShareItem item;
    final Context context;

    ShareImageCallback(ShareItem item, Context context) {
        super();
        this.item = item;
        this.context = context;
    }

    @Override
    public void getDownPath(String imagePath) {
        // The share itself runs later on MainThreadHandler's handler, not inside this callback.
        MainThreadHandler.getHandler().post(new ImageUrlUpdateTask(this, imagePath));
    }

    @Override
    public void onDownPath(List<String> fileName) {

    }
}
