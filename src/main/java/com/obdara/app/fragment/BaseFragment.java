/*
 * Base for the app's swipe-back fragments. Subclasses supply the view, and the lifecycle runs
 * initTitle and then initData once the activity exists. AppConfig is loaded when the fragment is
 * attached. If config enables it, a loading dialog is created whose Back key goes back in the
 * activity. That dialog is closed whenever the fragment pauses. Helpers read the CSS and JS
 * injection switches from preferences and the WebView type from config.
 */
package com.obdara.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obdara.app.browser.listeners.WebViewJavaScripteCallback;
import com.obdara.app.config.AppConfig;
import com.obdara.app.dialog.LoadingDialog;
import com.obdara.app.modes.NavMenuConfig;
import com.obdara.app.utils.PrefsUtils;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public abstract class BaseFragment extends SwipeBackFragment implements View.OnClickListener, WebViewJavaScripteCallback {

    protected View mRootView;
    protected Context context;

    protected AppConfig mAppConfig;
    protected NavMenuConfig mNavMenuConfig;

    protected LoadingDialog loadingView;

    /**
     * 是否开启css注入
     */
    protected boolean isCssOpen() {
        // The preference defaults to 0, and any non-zero stored value counts as on.
        int cssOpen = (int) PrefsUtils.get(getContext(), "InjectCssOpen", 0);
        return cssOpen != 0;
    }

    /**
     * 是否开启js注入
     */
    protected boolean isJssOpen() {
        int jsOpen = (int) PrefsUtils.get(getContext(), "InjectJsOpen", 0);
        return jsOpen != 0;
    }

    /**
     * 是否使用本地WebView
     */
    protected boolean isLocalWebview() {
        if (mAppConfig == null) {
            return false;
        }

        // Only the type "1" means a non-local WebView. Any other value, including null, counts as
        // local.
        return !"1".equals(mAppConfig.webviewType);
    }

    @Nullable
    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initTitle();
        initData();
        // mAppConfig was set in onAttach, which runs before this callback.
        if (mAppConfig.showLoading) {
            loadingView = new LoadingDialog(context);
            loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((Activity) context).onBackPressed();
                        loadingView.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

    }

    protected void initTitle() {
    }

    protected abstract void initView();

    protected abstract void initView(View view);

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is used, so the config instance does not hold this activity.
        mAppConfig = AppConfig.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the loading dialog on pause keeps it from staying on screen over another page.
        if (loadingView != null) {
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
        }
    }
}
