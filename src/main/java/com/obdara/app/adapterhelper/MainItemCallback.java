/*
 * Callback that hands a selected MainItem to a listener.
 */
package com.obdara.app.adapterhelper;

import com.obdara.app.modes.MainItem;

public interface MainItemCallback {
    void onItemSelected(MainItem item);
}
