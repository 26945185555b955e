/*
 * Builds the app's left drawer menu from the base class's mAppConfig settings and turns taps on
 * its rows into calls on the hosting MainActivity or String events on the default EventBus.
 * onAttach keeps the activity as a MainActivity, and onCreateView inflates the layout and sets an
 * optional background image. onActivityCreated then calls initView, which runs setupHeader and
 * then setupMenu against the inflated view. Each row is styled from its LayoutItem in the
 * adapter's convert. A row's action string, read as an integer, chooses what a click does.
 */
package com.obdara.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdara.app.activity.AboutActivity;
import com.obdara.app.activity.MainActivity;
import com.obdara.app.activity.WebActivity;
import com.obdara.app.adapterhelper.SimpleListAdapter;
import com.obdara.app.adapterhelper.ViewHolderHelper;
import com.obdara.app.config.AppConfig;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.uiconfig.LeftMenuModel;
import com.obdara.app.utils.IconResolver;
import com.obdara.app.utils.PromptDialog;
import com.obdara.app.views.CircleImageView;
import com.flyco.systembar.SystemBarHelper;
import com.m2401612744.wcs.R;

import org.greenrobot.eventbus.EventBus;

public class MenuLeftFragment extends BaseFragment {
    private View rootView;
    private ListView listView; //左菜单
    /**
     * Set by a cast in onAttach, so a host activity that is not a MainActivity makes that cast
     * throw.
     */
    private MainActivity activity;
    private TextView appNameView;
    /**
     * Created only on the first setupMenu run and kept afterwards. Each run passes the model's
     * items to it again with addAll.
     */
    protected SimpleListAdapter<LayoutItem> adapter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_left_menu, container, false);
        // Background type "0" keeps the layout's own background. Any other type loads the
        // configured drawable, and only when its resource id is positive.
        if (!mAppConfig.leftMenuBgType.equals("0")) {
            if (mAppConfig.leftMenuBgRes > 0) {
                ImageView imageView = rootView.findViewById(R.id.leftBg);
                imageView.setImageResource(mAppConfig.leftMenuBgRes);
            }
        }
        return rootView;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {


    }

    /**
     * Pushes the header row below the status bar by setting its top margin to the status bar
     * height. Then it either hides the whole row or loads the configured icon into the circular
     * image. The margin is set even when the row is hidden.
     */
    private void setupHeader() {
        boolean headerVisible = mAppConfig.showLeftMenuHeader;
        LinearLayout layoutIcon = rootView.findViewById(R.id.layout_icon);
        int barH = SystemBarHelper.getStatusBarHeight(getContext());//获取状态栏高度
        // The cast requires the header row's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutContentParams = (LinearLayout.LayoutParams) layoutIcon.getLayoutParams();
        layoutContentParams.topMargin = barH;
        layoutIcon.requestLayout();
        CircleImageView ivIcon = rootView.findViewById(R.id.imageView2);
        if (!headerVisible) {
            layoutIcon.setVisibility(View.GONE);
            return ;
        }
        ivIcon.setCircleImageView(mAppConfig.leftMenuHeaderIcon);
    }

    /**
     * Picks the text colour (the model's, else "#ffffff") and binds the model's items to the
     * ListView through the adapter. It calls getView(), so it works only after onCreateView has
     * returned the root; onActivityCreated calls it at that point.
     */
    private void setupMenu() {
        LeftMenuModel leftMenuModel = mAppConfig.uiConfig.getLeftMenu();
        final String textColor;
        if (!TextUtils.isEmpty(leftMenuModel.getTextColor())) {
            textColor = leftMenuModel.getTextColor();
        } else {
            textColor = "#ffffff";
        }
        listView = getView().findViewById(R.id.listView);
        appNameView = getView().findViewById(R.id.leftAppName);
        // Color.parseColor accepts forms such as "#RRGGBB"; any other string makes it throw.
        appNameView.setTextColor(Color.parseColor(textColor));
        if (adapter == null) {
            adapter = new SimpleListAdapter<LayoutItem>(getActivity(), R.layout.left_item) {
                @Override
                protected void convert(ViewHolderHelper helper, LayoutItem item) {
                    helper.setText(R.id.text, item.getTitle());
                    TextView textView = helper.getView(R.id.text);
                    View divider = helper.getView(R.id.ivDivider);
                    ImageView ivArrow = helper.getView(R.id.ivMoreIndicator);
                    // With no icon name the arrow stays INVISIBLE, which keeps its space in the
                    // row. A name that resolves to -1 leaves whatever image the view already has.
                    if (TextUtils.isEmpty(item.getMoreIcon())) {
                        ivArrow.setVisibility(View.INVISIBLE);
                    } else {
                        ivArrow.setVisibility(View.VISIBLE);
                        int iconId = IconResolver.getDrawableId(MenuLeftFragment.this.getContext(), item.getMoreIcon());
                        if (iconId > -1) {
                            ivArrow.setImageResource(iconId);
                        }
                    }
                    String dividerColor = item.getDividerColor();
                    if (TextUtils.isEmpty(dividerColor)) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                        // If the divider colour fails to parse, color stays 0, a fully transparent
                        // value, so the divider is visible but draws nothing.
                        int color = 0;
                        try {
                            color = Color.parseColor(dividerColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        divider.setBackgroundColor(color);
                    }
                    String fontSize = item.getFontSize();
                    if (!TextUtils.isEmpty(fontSize)) {
                        // setTextSize(float) takes scaled pixels, so "16" gives 16sp. A value that
                        // is not a number throws NumberFormatException here.
                        textView.setTextSize(Float.parseFloat(fontSize));
                    }
                    String gravity = item.getTextAlign();
                    if (!TextUtils.isEmpty(gravity)) {
                        // Only "center" and "right" change the gravity. Any other non-empty value
                        // leaves the gravity as it was, while an empty value sets LEFT.
                        switch (gravity) {
                            case "center":
                                textView.setGravity(Gravity.CENTER);
                                break;
                            case "right":
                                textView.setGravity(Gravity.RIGHT);
                                break;
                        }
                    } else {
                        textView.setGravity(Gravity.LEFT);
                    }
                    if (!TextUtils.isEmpty(textColor)) {
                        textView.setTextColor(Color.parseColor(textColor));
                    } else {
                        textView.setTextColor(Color.WHITE);
                    }
                    // Icon type 1 shows a drawable resolved by name, but only when the lookup
                    // gives a positive id. Type 3 hides the icon view, and other types leave it as
                    // the layout defines it.
                    if (item.getIconType() == 1 && IconResolver.getDrawableId(activity, item.getIcon()) > 0) {
                        Drawable drawable = ContextCompat.getDrawable(activity, IconResolver.getDrawableId(activity, item.getIcon()));
                        ImageView imageView = helper.getView(R.id.ivLeftMenuIcon);
                        imageView.setImageDrawable(drawable);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    if (item.getIconType() == 3) {
                        View view = helper.getView(R.id.ivLeftMenuIcon);
                        view.setVisibility(View.GONE);
                    }
                }
            };
        }
        // The adapter is assigned before notifyDataSetChanged so the list draws the items just
        // added.
        adapter.addAll(leftMenuModel.getItems());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LayoutItem item = adapter.getItem(position);
                // 10 is the fallback when the action is not a number. Like any number without its
                // own case, it goes to the default branch.
                int type = 10;
                try {
                    type = Integer.parseInt(item.getAction());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Actions 0 and 3 post their event and leave the drawer open. Actions 1, 5, 6 and
                // 7 post theirs and close it. 2 opens AboutActivity, 4 asks the activity to open a
                // browser, and 8 asks it to quit.
                switch (type) {
                    case 0:
                        EventBus.getDefault().post("share");
                        break;
                    case 1:
                        activity.closeLeftMenu();
                        EventBus.getDefault().post("qrzxing");
                        break;
                    case 2:
                        Intent intent = new Intent(context, AboutActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        EventBus.getDefault().post("clearCache");
                        break;
                    case 4:
                        activity.openBrowser();
                        break;
                    case 5:
                        EventBus.getDefault().post("goForward");
                        activity.closeLeftMenu();
                        break;
                    case 6:
                        EventBus.getDefault().post("goBack");
                        activity.closeLeftMenu();
                        break;
                    case 7:
                        EventBus.getDefault().post("reload");
                        activity.closeLeftMenu();
                        break;
                    case 8:
                        activity.quit();
                        break;
                    // Opens WebActivity with the title and url of the static AppConfig.hongbaoMode
                    // when that field is set. A PromptDialog is constructed whether or not it is
                    // set.
                    case 13: {
                        if (AppConfig.hongbaoMode != null) {
                            Intent intent2 = new Intent(getContext(), WebActivity.class);
                            intent2.putExtra("titleText", AppConfig.hongbaoMode.getTitle());
                            intent2.putExtra("url", AppConfig.hongbaoMode.getUrl());
                            startActivity(intent2);
                        }
                        new PromptDialog(getContext(), false);
                        break;
                    }
                    default:
                        // With no url the click does nothing. Otherwise the url string itself is
                        // posted as the event and the drawer closes.
                        if (TextUtils.isEmpty(item.getUrl())) {
                            return;
                        }
                        EventBus.getDefault().post(item.getUrl());
                        activity.closeLeftMenu();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch has no cases, so clicks get only the base class's handling.
        switch (v.getId()) {

        }
    }

    /**
     * This and the other base-type callbacks below have nothing to do in the menu fragment and
     * stay empty.
     */
    @Override
    public void controlNavigatorLayout(String color, String title) {

    }

    @Override
    public void controlBottomTabLayout(boolean show, String url, String row) {

    }

    @Override
    public void controlLeftMenuLayout(String show) {

    }

    @Override
    public void onTabBarColor(String colorValue, String titleValue, boolean isWhite) {

    }

    @Override
    protected void initView(View view) {

    }

    /**
     * Runs the header before the menu; both look up views in the inflated root.
     */
    @Override
    protected void initView() {
        setupHeader();
        setupMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView runs before super.onActivityCreated, but after onCreateView, so the views it
        // looks up already exist.
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Refresh, JS and navigation callbacks from the base type need no handling in the drawer
     * either.
     */
    @Override
    public void onJsRefreshEnable(String value, String mainFragmentId) {

    }

    @Override
    public void onImageClick(String imageUrl) {

    }

    @Override
    public void onJsTitleName(String nativeTitle, String navTitle) {

    }

    @Override
    public void onJsNavBarAlpha(String value, String url) {

    }

    @Override
    public void onJsTabbarAlpha(String value, String url, boolean isShow) {

    }

    @Override
    public void onAwakeOtherBrowser(String url) {

    }

    @Override
    public void onFingerprint(String js) {

    }

    @Override
    public void onScreenOrientation(String state) {

    }

    @Override
    public void onStepNum(String number) {

    }

    @Override
    public void onSetDrawerLayout(String state) {

    }

    @Override
    public void onSetStateBarColor(String colorStr, String inputColor, boolean isBackground) {

    }

    @Override
    public void onHideState(String state) {

    }

    @Override
    public void controlNavLeftMenu(String leftMenuTitle, String icon, String url) {

    }

    @Override
    public void controlNavRightMenu(String show, String color,String url) {

    }

    @Override
    public void onHistoryBack() {
    }
}
