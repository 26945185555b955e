package com.obdara.app.uiconfig;

import java.util.List;

/**
 * The app's UI layout: left menu, bottom tabs and top menu.
 */
public class UiConfig {
    private LeftMenuModel leftMenu;
    private List<LayoutItem> tabs;
    private List<LayoutItem> topMenu;

    public LeftMenuModel getLeftMenu() {
        return leftMenu;
    }

    public List<LayoutItem> getTabs() {
        return tabs;
    }

    public List<LayoutItem> getTopMenu() {
        return topMenu;
    }
}
