// Stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.IWBAPI (see WBAPIFactory: the real SDK hands
// requests to the Weibo app or Weibo's sign-in service). It keeps the last request of each kind, so a
// run or a test can read it.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class IWBAPI {
    public static AuthInfo lastAuthInfo;
    public static WbAuthListener lastAuthListener;
    public static WeiboMultiMessage lastMessage;

    public void registerApp(Context context, AuthInfo authInfo) {
        lastAuthInfo = authInfo;
    }

    public void authorize(Activity activity, WbAuthListener listener) {
        lastAuthListener = listener;
    }

    public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
        lastMessage = message;
    }
}
