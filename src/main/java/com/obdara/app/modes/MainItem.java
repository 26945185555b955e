/*
 * One item of a MainData section: a title with size and colour, an image address, left and right
 * images with int sizes, a link and a list of NativeItemInfo parts.
 */
package com.obdara.app.modes;

import java.util.List;

public class MainItem {
    private String title;
    private String imgurl;
    private String imgleft;
    private int imgleftwidth;
    private int imgleftheight;
    private String imgright;
    private int imgrightwidth;
    private int imgrightheight;
    private float titlesize;
    private String titlecolor;
    /**
     * Unlike the int side-image sizes, width and height are strings, handed out unparsed.
     */
    private String width;
    private String height;
    /**
     * These nested parts read as null, not as an empty list, when never filled.
     */
    private List<NativeItemInfo> titles;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getImgleft() {
        return imgleft;
    }

    public int getImgleftwidth() {
        return imgleftwidth;
    }

    public int getImgleftheight() {
        return imgleftheight;
    }

    public String getImgright() {
        return imgright;
    }

    public int getImgrightwidth() {
        return imgrightwidth;
    }

    public int getImgrightheight() {
        return imgrightheight;
    }

    public float getTitlesize() {
        return titlesize;
    }

    public String getTitlecolor() {
        return titlecolor;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public List<NativeItemInfo> getTitles() {
        return titles;
    }

    public String getLink() {
        return link;
    }
}
