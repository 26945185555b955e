package com.obdara.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.m2401612744.wcs.R;
import com.obdara.app.adapterhelper.TabViewPagerAdapter;
import com.obdara.app.config.AppConfig;
import com.obdara.app.fragment.ContainerFragment;
import com.obdara.app.fragment.LoadMoreListener;
import com.obdara.app.fragment.TabReselectListener;
import com.obdara.app.fragment.WebFragment;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.utils.AppUtils;
import com.obdara.app.utils.IconResolver;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main screen: a navigation bar, and one tab container per tab of the UI config.
 */
public class MainActivity extends AppCompatActivity implements com.obdara.app.component.LoginListener {

    private ViewPager viewPager;
    private List<LayoutItem> tabs;
    private final List<Fragment> containers = new ArrayList<>();
    private View navBar;
    private TextView navTitle;
    private ImageView navLeft;
    private ImageView navRight;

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
            ContainerFragment container = ContainerFragment.newInstance();
            container.setArguments(arguments);
            containers.add(container);
            titles.add(tab.getTitle());
        }
        viewPager.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager(), containers, titles));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment page = getCurrentContainer().getCurrentFragment();
                if (page instanceof LoadMoreListener) {
                    ((LoadMoreListener) page).applyConfig();
                }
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

    @Override
    public void onLoginSuccess(com.obdara.app.modes.SHARE_MEDIA platform, Object user) {
        AppUtils.showToast(this, "登录成功");
    }

    @Override
    public void onLoginFailed(com.obdara.app.modes.SHARE_MEDIA platform, String message) {
        AppUtils.showToast(this, message);
    }
}
