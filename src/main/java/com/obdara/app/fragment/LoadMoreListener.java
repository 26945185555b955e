package com.obdara.app.fragment;

/**
 * A native page that applies its navigation bar settings.
 */
public interface LoadMoreListener {

    public void applyConfig();
}
