package com.obdara.app.eventbus;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obdara.app.fragment.ContainerFragment;
import com.obdara.app.fragment.NativeGoodsFragment;
import com.obdara.app.fragment.NativeLinkageListFragment;
import com.obdara.app.fragment.NativeMainFragment;
import com.obdara.app.fragment.NativeMemberFragment;
import com.obdara.app.fragment.WebFragment;
import com.obdara.app.modes.EventBusMessage;
import com.obdara.app.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A tab container's subscription: while its tab is on screen, links that pages post open there.
 */
public class ContainerEventBus {

    private ContainerFragment container;
    private boolean registered;

    public void onCreateFragment(Fragment fragment) {
        container = (ContainerFragment) fragment;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        registered = false;
    }

    /**
     * "new_native" opens the native page of the message's type, "new_fragment" a web page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventBusMessage message) {
        if (!container.getUserVisibleHint() || !postedByTopPage()) {
            return;
        }
        if ("new_native".equals(message.getMessage())) {
            open(message.getValue(), (String) message.getObject());
        } else if ("new_fragment".equals(message.getMessage())) {
            open(0, (String) message.getObject());
        }
    }

    /**
     * Whether the page on top of this tab posts the message (it is on the stack of this synchronous
     * post): a page of a tab that is not on screen, e.g. a logged-out member page, opens nothing here.
     */
    private boolean postedByTopPage() {
        String page = container.getCurrentFragment().getClass().getName();
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            if (frame.getClassName().equals(page) || frame.getClassName().startsWith(page + "$")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A link posted as it is (e.g. a menu item's url).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLink(String link) {
        int pageType = AppUtils.getNativePageType(container.requireContext(), link);
        if (container.getUserVisibleHint() && (pageType != 0 || link.startsWith("http"))) {
            open(pageType, link);
        }
    }

    private void open(int pageType, String link) {
        Fragment page;
        if (pageType == 1) {
            page = NativeMainFragment.newInstance();
        } else if (pageType == 2) {
            page = NativeGoodsFragment.newInstance();
        } else if (pageType == 3) {
            page = NativeMemberFragment.newInstance();
        } else if (pageType == 4) {
            page = NativeLinkageListFragment.newInstance();
        } else {
            page = WebFragment.newInstance();
        }
        Bundle arguments = new Bundle();
        arguments.putInt("page_type", pageType);
        arguments.putString("url", link);
        page.setArguments(arguments);
        container.pushFragment(page);
    }
}
