// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (only the member this app calls).
package com.tencent.tauth;

public interface IUiListener {
    /** The answer to a request: for a sign-in, a JSONObject with "openid" and "access_token". */
    void onComplete(Object response);
}
