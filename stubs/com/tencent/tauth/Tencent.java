// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (no registry serves that SDK; the real one
// hands each request to the QQ app or to QQ's sign-in service). It keeps the last request it was
// handed, so a run or a test can read it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** The last request: "login", "shareToQQ" or "shareToQzone". */
    public static String lastRequest;
    /** Its parameters (the share's Bundle, or the sign-in scope under "scope"). */
    public static Bundle lastParams;
    /** The listener that the answer to it goes to. */
    public static IUiListener lastListener;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        keep("login", params, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keep("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep("shareToQzone", params, listener);
    }

    private static void keep(String request, Bundle params, IUiListener listener) {
        lastRequest = request;
        lastParams = params;
        lastListener = listener;
    }
}
