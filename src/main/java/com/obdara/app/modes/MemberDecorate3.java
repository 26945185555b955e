/*
 * The entry type of MainData.usign: a text with float size, colour and a url.
 */
package com.obdara.app.modes;

public class MemberDecorate3 {
    private float size;
    private String color;
    private String txt;
    private String url;

    public float getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getTxt() {
        return txt;
    }

    public String getUrl() {
        return url;
    }
}
