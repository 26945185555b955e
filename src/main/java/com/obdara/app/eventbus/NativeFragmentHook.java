package com.obdara.app.eventbus;

import android.view.View;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;

import com.m2401612744.wcs.R;
import com.obdara.app.activity.MainActivity;
import com.obdara.app.config.AppConfig;
import com.obdara.app.dialog.LoadingDialog;
import com.obdara.app.fragment.WebFragment;
import com.obdara.app.manage.ShareManager;
import com.obdara.app.modes.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A native page's hook: subscribed while the page is on top of its tab, it sets the navigation
 * bar, shows the loading dialog and gives the cookie the API calls send.
 */
public class NativeFragmentHook implements HookLifecycle {

    protected Fragment fragment;
    private boolean registered;
    private LoadingDialog loadingDialog;
    private Object[] navConfig;

    @Override
    public void onCreateFragment(Fragment fragment) {
        this.fragment = fragment;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registered = true;
        if (navConfig != null) {
            applyNavigation();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Whether the page's tab is the one on screen.
     */
    private boolean isShown() {
        Fragment container = fragment.getParentFragment();
        return fragment.getActivity() != null && (container == null || container.getUserVisibleHint());
    }

    public void showLoadDialog() {
        if (isShown() && AppConfig.getInstance(fragment.requireContext()).showLoading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(fragment.requireActivity());
            }
            loadingDialog.show();
        }
    }

    public void closeLoadDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The cookie that the web pages got from the content server, e.g. after the member logged in.
     */
    public String getCookie() {
        return CookieManager.getInstance().getCookie(fragment.getString(R.string.nativeMainApiUrl));
    }

    /**
     * Keeps the page's navigation bar and shows it while the page is on screen.
     */
    public void setConfig(boolean navShow, String title, String bgColor, String titleColor, String leftIcon,
                          String leftUrl, String rightIcon, String rightUrl) {
        navConfig = new Object[]{navShow, title, bgColor, titleColor, leftIcon, leftUrl, rightIcon, rightUrl};
        if (registered) {
            applyNavigation();
        }
    }

    private void applyNavigation() {
        if (isShown() && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).setNavigation((Boolean) navConfig[0], (String) navConfig[1],
                    (String) navConfig[2], (String) navConfig[3], (String) navConfig[4], (String) navConfig[5],
                    (String) navConfig[6], (String) navConfig[7]);
        }
    }

    /**
     * Runs a menu command on the page: "reload" reloads it as its reload button does.
     */
    public void getFunction(String function) {
        if ("reload".equals(function) && fragment instanceof View.OnClickListener) {
            ((View.OnClickListener) fragment).onClick(fragment.getView());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String function) {
        if (isShown()) {
            getFunction(function);
        }
    }

    /**
     * The left menu's "share": the share sheet, with every platform set up from the string
     * resources, for this page's title and address (a web page's current one).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare(String event) {
        if ("share".equals(event) && isShown()) {
            String url = fragment instanceof WebFragment ? ((WebFragment) fragment).getUrl()
                    : fragment.requireArguments().getString("url");
            ShareManager shareManager = ShareManager.getInstance(fragment.requireActivity())
                    .initWechat(fragment.getString(R.string.WX_APP_ID), fragment.getString(R.string.WX_AppSecret))
                    .initTencent(fragment.getString(R.string.QQ_APP_ID), fragment.getString(R.string.QQ_AppSecret))
                    .setSinaAppKey(fragment.getString(R.string.SINA_APP_KEY));
            shareManager.setShareData(navConfig == null ? null : (String) navConfig[1], null, null, url, 1);
            shareManager.showShareDialog(SHARE_MEDIA.values());
        }
    }
}
