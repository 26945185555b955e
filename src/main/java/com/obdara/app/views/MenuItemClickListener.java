package com.obdara.app.views;

import com.obdara.app.uiconfig.LayoutItem;

/**
 * Told when an item of the top menu is tapped.
 */
public interface MenuItemClickListener {

    void menuItemClick(LayoutItem item);
}
