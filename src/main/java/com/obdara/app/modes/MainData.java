/*
 * One section of page data, held with getters only: a type string, a list of MainItem, title and
 * subtitle styling, side images, paging and login fields, and three decoration lists.
 * MainDataModel carries a list of these, while MemberModel carries a single one.
 */
package com.obdara.app.modes;

import java.util.List;

/**
 * One section of a native page, as the content API sends it.
 */
public class MainData {
    /**
     * No field has an initial value, so one never filled reads as null, or 0 for numbers; for
     * example, getList() then returns null rather than an empty list.
     */
    private String type;
    private List<MainItem> list;
    private int num;
    private int height;
    private String title;
    private String titlecolor;
    private float titlesize;
    private String subtitle;
    private float subtitlesize;
    private String subtitlecolor;
    private String imgleft;
    private String imgright;
    private int totalpage;
    private int islogin;
    private String name;
    private String img;
    /**
     * The three decoration lists each use a different type: topbtns MemberDecorate2, usign
     * MemberDecorate3, btns MemberDecorate1.
     */
    private List<MemberDecorate2> topbtns;
    private List<MemberDecorate3> usign;
    private List<MemberDecorate1> btns;

    public String getType() {
        return type;
    }

    public List<MainItem> getList() {
        return list;
    }

    public int getNum() {
        return num;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlecolor() {
        return titlecolor;
    }

    public float getTitlesize() {
        return titlesize;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getSubtitlesize() {
        return subtitlesize;
    }

    public String getSubtitlecolor() {
        return subtitlecolor;
    }

    public String getImgleft() {
        return imgleft;
    }

    public String getImgright() {
        return imgright;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getIslogin() {
        return islogin;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public List<MemberDecorate2> getTopbtns() {
        return topbtns;
    }

    public List<MemberDecorate3> getUsign() {
        return usign;
    }

    public List<MemberDecorate1> getBtns() {
        return btns;
    }
}
