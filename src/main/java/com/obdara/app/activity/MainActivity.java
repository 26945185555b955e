package com.obdara.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.m2401612744.wcs.R;
import com.obdara.app.adapterhelper.TabViewPagerAdapter;
import com.obdara.app.adapterhelper.TopMenuAdapter;
import com.obdara.app.component.LoginListener;
import com.obdara.app.config.AppConfig;
import com.obdara.app.dialog.BrowserListDialog;
import com.obdara.app.dialog.ConfirmDialogFragment;
import com.obdara.app.dialog.LoadingDialog;
import com.obdara.app.fragment.ContainerFragment;
import com.obdara.app.fragment.LoadMoreListener;
import com.obdara.app.fragment.MenuLeftFragment;
import com.obdara.app.fragment.TabReselectListener;
import com.obdara.app.fragment.WebFragment;
import com.obdara.app.modes.SHARE_MEDIA;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.utils.AppUtils;
import com.obdara.app.utils.IconResolver;
import com.obdara.app.utils.PrefsUtils;
import com.obdara.app.views.MenuItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main screen: a navigation bar, and one tab container per tab of the UI config; the
 * left menu in a drawer and the top menu under the navigation bar.
 */
public class MainActivity extends AppCompatActivity implements MenuItemClickListener, LoginListener {

    private ViewPager viewPager;
    private List<LayoutItem> tabs;
    private final List<Fragment> containers = new ArrayList<>();
    private View navBar;
    private TextView navTitle;
    private ImageView navLeft;
    private ImageView navRight;
    private DrawerLayout drawerLayout;
    private RecyclerView topMenu;
    /**
     * The QR scanner; a scanned link opens as a menu item's link does.
     */
    private final ActivityResultLauncher<ScanOptions> scanner = registerForActivityResult(new ScanContract(), result -> {
        if (!TextUtils.isEmpty(result.getContents())) {
            EventBus.getDefault().post(result.getContents());
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navBar = findViewById(R.id.nav_bar);
        navTitle = findViewById(R.id.nav_title);
        navLeft = findViewById(R.id.nav_left);
        navRight = findViewById(R.id.nav_right);
        viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        tabs = AppConfig.getInstance(this).uiConfig.getTabs();
        List<String> titles = new ArrayList<>();
        for (LayoutItem tab : tabs) {
            Bundle arguments = new Bundle();
            arguments.putInt("page_type", AppUtils.getNativePageType(this, tab.getUrl()));
            arguments.putString("url", tab.getUrl());
            // After a recreation (e.g. a rotation) the pager's containers come back under their
            // pager tags; those are the ones shown, so they are the ones kept.
            Fragment restored = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + containers.size());
            ContainerFragment container = restored != null ? (ContainerFragment) restored : ContainerFragment.newInstance();
            container.setArguments(arguments);
            containers.add(container);
            titles.add(tab.getTitle());
        }
        viewPager.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager(), containers, titles));
        tabLayout.setupWithViewPager(viewPager);
        initMenus();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment page = getCurrentContainer().getCurrentFragment();
                if (page instanceof LoadMoreListener) {
                    ((LoadMoreListener) page).applyConfig();
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Fragment page = getCurrentContainer().getCurrentFragment();
                if (page instanceof TabReselectListener) {
                    ((TabReselectListener) page).onTabReselect(tabs.get(tab.getPosition()), tab.getPosition(), true);
                }
            }
        });
        // Privacy consent before first use: agreeing stores isAllow "1", refusing (the first listener) leaves the app.
        if (!"1".equals(PrefsUtils.get(this, "isAllow", ""))) {
            ConfirmDialogFragment.newInstance(v -> finish(), null).show(getFragmentManager(), "privacy");
        }
    }

    public ContainerFragment getCurrentContainer() {
        return (ContainerFragment) containers.get(viewPager.getCurrentItem());
    }

    /**
     * The web page on top of the current tab, or null when a native page is on top.
     */
    public WebFragment getWebFragment() {
        Fragment page = getCurrentContainer().getCurrentFragment();
        return page instanceof WebFragment ? (WebFragment) page : null;
    }

    /**
     * Back closes the page pushed last in the current tab, else goes back in its web page.
     */
    @Override
    public void onBackPressed() {
        FragmentManager pages = getCurrentContainer().getChildFragmentManager();
        WebFragment webFragment = getWebFragment();
        if (pages.getBackStackEntryCount() > 0) {
            pages.popBackStack();
        } else if (webFragment != null && webFragment.getWebView().canGoBack()) {
            webFragment.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the navigation bar of the page on top: its title, colours, and the icons of its left
     * and right buttons, which open their links.
     */
    public void setNavigation(boolean show, String title, String bgColor, String titleColor, String leftIcon,
                              String leftUrl, String rightIcon, String rightUrl) {
        navBar.setVisibility(show ? View.VISIBLE : View.GONE);
        navTitle.setText(title);
        if (!TextUtils.isEmpty(bgColor)) {
            navBar.setBackgroundColor(Color.parseColor(bgColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            navTitle.setTextColor(Color.parseColor(titleColor));
        }
        setNavButton(navLeft, leftIcon, leftUrl);
        setNavButton(navRight, rightIcon, rightUrl);
    }

    private void setNavButton(ImageView button, String icon, final String url) {
        int iconId = IconResolver.getDrawableId(this, icon);
        button.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
        if (iconId > 0) {
            button.setImageResource(iconId);
            button.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(url)) {
                    EventBus.getDefault().post(url);
                }
            });
        }
    }

    private void initMenus() {
        drawerLayout = findViewById(R.id.drawer_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.left_menu, new MenuLeftFragment()).commit();
        topMenu = findViewById(R.id.top_menu);
        topMenu.setLayoutManager(new LinearLayoutManager(this));
        topMenu.setAdapter(new TopMenuAdapter(this, AppConfig.getInstance(this).uiConfig.getTopMenu(), null, null));
        findViewById(R.id.nav_more).setOnClickListener(
                v -> topMenu.setVisibility(topMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The left menu's commands that are not a page's: "qrzxing" scans a QR code, "clearCache"
     * clears the web pages' cache under the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuCommand(String command) {
        if ("qrzxing".equals(command)) {
            scanner.launch(new ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE));
        } else if ("clearCache".equals(command)) {
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            WebFragment page = getWebFragment();
            (page != null ? page.getWebView() : new WebView(this)).clearCache(true);
            navBar.post(dialog::dismiss);
        }
    }

    public void closeLeftMenu() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Offers the apps that open web links for the page on top.
     */
    public void openBrowser() {
        WebFragment page = getWebFragment();
        BrowserListDialog dialog = new BrowserListDialog();
        dialog.setUrl(page == null ? null : page.getUrl());
        dialog.show(getSupportFragmentManager(), "browser");
    }

    public void quit() {
        finish();
    }

    /**
     * A top menu item opens its link as a left menu item does.
     */
    @Override
    public void menuItemClick(LayoutItem item) {
        topMenu.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUrl())) {
            EventBus.getDefault().post(item.getUrl());
        }
    }

    @Override
    public void onLoginSuccess(SHARE_MEDIA platform, Object user) {
        AppUtils.showToast(this, "登录成功");
    }

    @Override
    public void onLoginFailed(SHARE_MEDIA platform, String message) {
        AppUtils.showToast(this, message);
    }
}
