/*
 * One entry of the UI layout: a bottom tab, a top-menu item or a left-menu row (see UiConfig and
 * LeftMenuModel). It carries its text and styling, an icon, and the action or url that a tap on it
 * uses. Every field is private and read only through its getter; each is a string except iconType,
 * an int.
 */
package com.obdara.app.uiconfig;

public class LayoutItem {
    private String title;
    private String textSize;
    private String moreIcon;
    private String dividerColor;
    private String fontSize;
    private String textAlign;
    private int iconType;
    private String icon;
    private String action;
    private String url;
    /**
     * Kept as a String, not a boolean, so callers must interpret its text themselves.
     */
    private String refreshOnReselect;

    public String getTitle() {
        return title;
    }

    public String getTextSize() {
        return textSize;
    }

    public String getMoreIcon() {
        return moreIcon;
    }

    public String getDividerColor() {
        return dividerColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public int getIconType() {
        return iconType;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getRefreshOnReselect() {
        return refreshOnReselect;
    }
}
