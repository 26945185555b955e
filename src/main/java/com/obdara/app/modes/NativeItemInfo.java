/*
 * One part of a MainItem's titles, with three parts of the same shape: an unprefixed one, one
 * prefixed left_ and one prefixed right_. Each part has a text with colour and float size, and an
 * image on each side of the text with int width and height. Every value is readable only through
 * getters.
 */
package com.obdara.app.modes;

public class NativeItemInfo {
    /**
     * The unprefixed part: text, colour, size, then images imgleft and imgright with their sizes.
     */
    private String text;
    private String textcolor;
    private float textsize;
    private String imgleft;
    private int imgleftwidth;
    private int imgleftheight;
    private String imgright;
    private int imgrightwidth;
    private int imgrightheight;
    /**
     * The left_ part repeats that shape, so left_imgleft is the image left of left_text and
     * left_imgright the one right of it.
     */
    private String left_imgleft;
    private int left_imgleftwidth;
    private int left_imgleftheight;
    private String left_imgright;
    private int left_imgrightwidth;
    private int left_imgrightheight;
    private String left_text;
    private String left_textcolor;
    private float left_textsize;
    /**
     * The right_ part has the same shape again, and its fields pair the same way around
     * right_text.
     */
    private String right_imgleft;
    private int right_imgleftwidth;
    private int right_imgleftheight;
    private String right_imgright;
    private int right_imgrightwidth;
    private int right_imgrightheight;
    private String right_text;
    private String right_textcolor;
    private float right_textsize;

    public String getText() {
        return text;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public float getTextsize() {
        return textsize;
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

    public String getLeft_imgleft() {
        return left_imgleft;
    }

    public int getLeft_imgleftwidth() {
        return left_imgleftwidth;
    }

    public int getLeft_imgleftheight() {
        return left_imgleftheight;
    }

    public String getLeft_imgright() {
        return left_imgright;
    }

    public int getLeft_imgrightwidth() {
        return left_imgrightwidth;
    }

    public int getLeft_imgrightheight() {
        return left_imgrightheight;
    }

    public String getLeft_text() {
        return left_text;
    }

    public String getLeft_textcolor() {
        return left_textcolor;
    }

    public float getLeft_textsize() {
        return left_textsize;
    }

    public String getRight_imgleft() {
        return right_imgleft;
    }

    public int getRight_imgleftwidth() {
        return right_imgleftwidth;
    }

    public int getRight_imgleftheight() {
        return right_imgleftheight;
    }

    public String getRight_imgright() {
        return right_imgright;
    }

    public int getRight_imgrightwidth() {
        return right_imgrightwidth;
    }

    public int getRight_imgrightheight() {
        return right_imgrightheight;
    }

    public String getRight_text() {
        return right_text;
    }

    public String getRight_textcolor() {
        return right_textcolor;
    }

    public float getRight_textsize() {
        return right_textsize;
    }
}
