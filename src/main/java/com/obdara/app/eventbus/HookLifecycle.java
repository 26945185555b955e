package com.obdara.app.eventbus;

import androidx.fragment.app.Fragment;

/**
 * A page's subscription to the app's events, held only while the page is on top.
 */
public interface HookLifecycle {

    void onCreateFragment(Fragment fragment);

    void onDestroy();
}
