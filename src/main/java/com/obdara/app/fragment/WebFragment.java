package com.obdara.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdara.app.eventbus.HookLifecycle;
import com.obdara.app.eventbus.WebFragmentHook;

/**
 * A web page: loads its "url" argument in a web view, with the loading dialog of BaseFragment while
 * a page loads in the tab on screen.
 */
public class WebFragment extends BaseFragment {

    private WebView webView;
    private WebFragmentHook hook;
    private String url;

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (webView == null) {
            hook = new WebFragmentHook();
            hook.onCreateFragment(this);
            url = getArguments() == null ? null : getArguments().getString("url");
            webView = new WebView(requireContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Fragment tab = getParentFragment();
                    if (loadingView != null && (tab == null || tab.getUserVisibleHint())) {
                        loadingView.show();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    desLoading();
                    hook.setConfig(true, view.getTitle(), null, null, null, null, null, null);
                }
            });
            if (url != null) {
                webView.loadUrl(url);
            }
        } else if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        return webView;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hook.onDestory();
    }

    public HookLifecycle getEventBus() {
        return hook;
    }

    public WebView getWebView() {
        return webView;
    }

    public void desLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    public void onBackStackChanged() {
        if (hook != null && !hook.isResit()) {
            hook.onCreateFragment(this);
        }
    }

    public String getUrl() {
        return webView == null || webView.getUrl() == null ? url : webView.getUrl();
    }
}
