package com.obdara.app.modes;

/**
 * Share request as a web page sends it in JSON.
 */
public class ShareItem {
    public String imageurl;
    public String platform;
    public String title;
    public String content;
    public String targetUrl;
    public String callbackMethod;
}
