/*
 * The entry type of MainData.btns: an image with int width and height, a badge, two styled text
 * lines and a url.
 */
package com.obdara.app.modes;

public class MemberDecorate1 {
    private int width;
    private int height;
    private String img;
    private String badge;
    private String txt;
    private float size;
    private String color;
    /**
     * The second line repeats the first's text, float size and colour with a 1 suffix.
     */
    private String txt1;
    private float size1;
    private String color1;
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

    public String getBadge() {
        return badge;
    }

    public String getTxt() {
        return txt;
    }

    public float getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getTxt1() {
        return txt1;
    }

    public float getSize1() {
        return size1;
    }

    public String getColor1() {
        return color1;
    }

    public String getUrl() {
        return url;
    }
}
