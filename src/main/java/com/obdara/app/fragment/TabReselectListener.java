package com.obdara.app.fragment;

import com.obdara.app.uiconfig.LayoutItem;

/**
 * A page told that its tab was tapped again while selected.
 */
public interface TabReselectListener {

    void onTabReselect(LayoutItem item, int position, boolean isClick);
}
