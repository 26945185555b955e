// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken: the user id and access token
// of a sign-in, read from the answer's "uid" and "access_token".
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid;
    private String accessToken;

    public static Oauth2AccessToken parseAccessToken(Bundle answer) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.uid = answer.getString("uid");
        token.accessToken = answer.getString("access_token");
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
