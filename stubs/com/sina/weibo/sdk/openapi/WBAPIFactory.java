// Stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.WBAPIFactory. The SDK that Maven Central serves
// (io.github.sinaweibosdk:core) loads ARM-only native libraries and signs in to Weibo's servers before it
// takes any request, so it cannot run here; this stand-in takes the same calls.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI();
    }
}
