// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (the app key, redirect address and scope
// an app registers with).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
