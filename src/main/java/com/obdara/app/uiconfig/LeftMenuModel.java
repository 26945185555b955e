/*
 * The left menu of the layout: one text colour and its LayoutItem rows.
 */
package com.obdara.app.uiconfig;

import java.util.List;

public class LeftMenuModel {
    private String textColor;
    private List<LayoutItem> items;

    public String getTextColor() {
        return textColor;
    }

    public List<LayoutItem> getItems() {
        return items;
    }
}
