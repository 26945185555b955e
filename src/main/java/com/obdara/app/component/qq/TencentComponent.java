/*
 * Wraps one Tencent instance made from the app id and the application context. Sign-in forwards
 * QQ's answer object as the user and makes no profile request. Both shares build a parameter
 * Bundle and send it with SHARE_LISTENER, which ignores the result.
 */
package com.obdara.app.component.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obdara.app.component.LoginListener;
import com.obdara.app.modes.SHARE_MEDIA;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ through its open SDK: a web page shared to a friend or to QZone, and sign-in.
 */
public class TencentComponent {
    /** The app does nothing with a share's outcome. */
    private static final IUiListener SHARE_LISTENER = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }
    };

    private final Tencent tencent;

    public TencentComponent(Context context, String appId) {
        // The application context is passed, so the instance does not hold on to the caller, which
        // may be an activity.
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    /**
     * QQ's answer (openid, access_token) goes to the listener.
     */
    public void qqLogin(Context context, String appKey, String appSecret, final LoginListener listener) {
        // context must be an Activity, or this cast fails. The request asks QQ for the "all"
        // scope.
        tencent.login((Activity) context, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Nothing checks the response here: whatever QQ hands to onComplete is reported as
                // a successful sign-in.
                listener.onLoginSuccess(SHARE_MEDIA.QQ, response);
            }
        });
    }

    public void qqShare(Activity activity, String imageUrl, String targetUrl, String title, String content, int shareScene) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        tencent.shareToQQ(activity, params, SHARE_LISTENER);
    }

    public void qqShareToZone(Activity activity, String imageUrl, String targetUrl, String title, String content, int shareScene) {
        ArrayList<String> images = new ArrayList<>();
        // QZone takes a list of images. A null imageUrl sends an empty list rather than a list
        // that holds null.
        if (imageUrl != null) {
            images.add(imageUrl);
        }
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent.shareToQzone(activity, params, SHARE_LISTENER);
    }
}
