// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage (only the part this app fills).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
