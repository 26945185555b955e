/*
 * The entry type of MainData.topbtns: an image with int width and height and a url.
 */
package com.obdara.app.modes;

public class MemberDecorate2 {
    private int width;
    private int height;
    private String img;
    private String url;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
