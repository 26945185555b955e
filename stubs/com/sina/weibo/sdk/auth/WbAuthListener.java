// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.WbAuthListener (only the member this app calls).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);
}
