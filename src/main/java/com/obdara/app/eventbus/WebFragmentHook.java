package com.obdara.app.eventbus;

import android.webkit.WebView;

import com.obdara.app.fragment.WebFragment;

/**
 * A web page's hook: as a native page's, with the menu's commands run on its web view.
 */
public class WebFragmentHook extends NativeFragmentHook {

    @Override
    public void getFunction(String function) {
        WebView webView = ((WebFragment) fragment).getWebView();
        if ("goBack".equals(function) && webView.canGoBack()) {
            webView.goBack();
        } else if ("goForward".equals(function) && webView.canGoForward()) {
            webView.goForward();
        } else if ("reload".equals(function)) {
            webView.reload();
        }
    }
}
