/*
 * Shows a two-pane category browser: a left list of categories and a right grid of that category's
 * items, paged by pulling up for more. onCreateView creates the hook, inflates the layout, then
 * runs initView and loadLeftList. A left response with items selects the first category and
 * requests its right list at page 1; later category clicks and load-more go through loadRightList.
 * The fields page and currentLink are shared by category clicks, load-more and the right-list
 * callback, which drops answers for a link that is no longer current. A tapped right item is
 * handed on as an EventBus message.
 */
package com.obdara.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.MainApplication;
import com.obdara.app.activity.MainActivity;
import com.obdara.app.adapterhelper.LinkageLeftAdapter;
import com.obdara.app.adapterhelper.LinkageRightAdapter;
import com.obdara.app.config.AppConfig;
import com.obdara.app.eventbus.HookLifecycle;
import com.obdara.app.eventbus.NativeFragmentHook;
import com.obdara.app.modes.EventBusMessage;
import com.obdara.app.modes.LinkageLeftDataModel;
import com.obdara.app.modes.LinkageRightDataModel;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.utils.AppUtils;
import com.m2401612744.wcs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Description: 联动列表：左侧分类，右侧内容
 */
public class NativeLinkageListFragment extends SwipeBackFragment
        implements OnLoadMoreListener, LoadMoreListener, TabReselectListener, ContainerFragment.ContainerMarker, View.OnClickListener {

    /**
     * Cached on the first onCreateView; later calls detach it from its old parent and return it,
     * so initView and the first load run once per instance.
     */
    private View rootView = null;
    private MainActivity activity;
    private String title;
    private ViewStub errorStub;
    private LinearLayout errorLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private LinkageLeftAdapter leftAdapter;
    private LinkageRightAdapter rightAdapter;
    private String url;
    private AppConfig appConfig;
    private NativeFragmentHook hook;
    /**
     * Stays null until a left response carries a list; onFailure shows the error layout only while
     * it is null, so a failed reload after a success keeps the old list on screen.
     */
    private List<LinkageLeftDataModel.LinkageLeftItem> leftItems;
    /**
     * The last accepted right page; onLoadMore compares page with its getAll() to stop asking for
     * more.
     */
    private LinkageRightDataModel rightData;
    /**
     * Next right-hand page to request. It rises by one after each right-list response with a body,
     * and goes back to 1 on a category click and when the left list loads.
     */
    private int page = 1;

    /**
     * Link of the category whose right list was requested last; onLoadMore reuses it and the
     * right-list callback compares against it.
     */
    private String currentLink;//当前选择域

    public static NativeLinkageListFragment newInstance() {
        return new NativeLinkageListFragment();
    }

    private void initView(View view) {
        errorStub = view.findViewById(R.id.vsErrorLayout);
        leftRecyclerView = view.findViewById(R.id.rv_left);
        rightRecyclerView = view.findViewById(R.id.tv_right);

        // Only the left list gets its layout manager here; the right list gets a GridLayoutManager
        // once its first response gives the column count.
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rightAdapter = new LinkageRightAdapter(getContext());
        rightRecyclerView.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(rightItemClickListener);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);//禁止下拉刷新
        refreshLayout.setEnableLoadMore(true);//开启加载
        refreshLayout.setOnLoadMoreListener(this);

        // applyConfig() goes through hook, so initView must run after hook has been created in onCreateView.
        applyConfig();
    }

    public HookLifecycle getEventBus() {
        return hook;
    }

    /**
     * Passes the name straight to the hook, so it throws a NullPointerException if onCreateView
     * has not yet created the hook.
     */
    public void getFunction(String function) {
        hook.getFunction(function);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both fields are set here, before onCreate reads activity for the title; the cast needs
        // the host to be a MainActivity, or it throws ClassCastException.
        appConfig = AppConfig.getInstance(getActivity().getApplicationContext());
        activity = (MainActivity) context;
    }

    /**
     * Registers this fragment with the hook again when the hook reports itself unregistered; a
     * null hook, meaning no view was created, is skipped.
     */
    public void onBackStackChanged() {
        if (hook != null && !hook.isRegistered()) {
            hook.onCreateFragment(this);
        }
    }

    /**
     * The only view given this listener is the error layout's reload button, so a click shows the
     * loading dialog and retries the left list, which hides the error layout first.
     */
    @Override
    public void onClick(View v) {
        hook.showLoadDialog();
        loadLeftList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from a string resource; applyConfig passes it on, with null turned into
        // "".
        title = activity.getString(R.string.nativeLinkageNavTitle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The optional "url" argument adds matched parameters to the left-list API address in
            // loadLeftList.
            url = arguments.getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            // The hook is created first because initView (through applyConfig()) and loadLeftList both call
            // it.
            hook = new NativeFragmentHook();
            hook.onCreateFragment(this);
            hook.showLoadDialog();
            rootView = inflater.inflate(R.layout.fragment_native_linkage_list, container, false);

            initView(rootView);
            loadLeftList();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No null check here: hook is null only if onCreateView never ran.
        hook.closeLoadDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != hook) {
            hook.onDestroy();
        }
    }

    @Override
    public void onTabReselect(LayoutItem item, int position, boolean visible) {
        // Only the value "1" triggers a reload; a null value makes equals throw. page is not reset
        // here, but a left response with items sets it back to 1.
        if (item.getRefreshOnReselect().equals("1")) {
            loadLeftList();
        }
    }

    /**
     * 加载左侧列表
     */
    private void loadLeftList() {
        // Hidden so a retry starts from the content view; onFailure shows it again if no left list
        // has loaded yet.
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }

        String baseUrl;
        if (!TextUtils.isEmpty(url)) {
            // With a url argument, the API string gets AppUtils.matchUrlParams(match string, url)
            // appended; with a null or empty url the bare API string is used.
            baseUrl = activity.getString(R.string.nativeLinkageApiUrl) + AppUtils.matchUrlParams(activity.getString(R.string.nativeLinkageMatchUrl), url);
        } else {
            baseUrl = activity.getString(R.string.nativeLinkageApiUrl);
        }

        //加载列表
        Call<LinkageLeftDataModel> call = MainApplication.getServerAPI().getLinkageLeftList(baseUrl, hook.getCookie());
        call.enqueue(new Callback<LinkageLeftDataModel>() {
            @Override
            public void onResponse(Call<LinkageLeftDataModel> call, Response<LinkageLeftDataModel> response) {
                // An answer that comes after the page was closed (e.g. back while it loaded) is dropped.
                if (!isAdded()) return;
                if (response.body() != null) {
                    leftItems = response.body().getList();
                    if (null != leftItems && leftItems.size() > 0) {
                        //加载默认右侧列表
                        page = 1;
                        // page must be 1 before this call because loadRightList reads it into the
                        // request; the right request goes out before the left adapter below is
                        // set.
                        loadRightList(leftItems.get(0).getLink(), false);

                        // A new left adapter is built on every response with items and replaces
                        // the old one, then gets the same items and selects the first row to match
                        // the right request.
                        leftAdapter = new LinkageLeftAdapter(response.body());
                        leftRecyclerView.setAdapter(leftAdapter);
                        leftAdapter.setOnItemClickListener(leftItemClickListener);

                        //添加数据并选择第一项
                        leftAdapter.refresh(leftItems);
                        leftAdapter.setSelectPosition(0);
                    }
                } else {
                    onFailure(call, null); // an answer without a body fails as no answer does
                }

                // Runs for every response to the open page; a null or empty list leaves the screen
                // unchanged and shows no error.
                hook.closeLoadDialog();

            }

            @Override
            public void onFailure(Call<LinkageLeftDataModel> call, Throwable t) {
                if (!isAdded()) return;
                hook.closeLoadDialog();
                //出错显示
                if (leftItems == null) {
                    if (errorLayout == null) {
                        errorLayout = (LinearLayout) errorStub.inflate();
                        errorLayout.setVisibility(View.VISIBLE);
                        // Routes the reload button to onClick.
                        errorLayout.findViewById(R.id.reload).setOnClickListener(NativeLinkageListFragment.this);
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 左侧列表点击事件
     */
    private RecyclerViewHolder.OnItemClickListener<LinkageLeftDataModel.LinkageLeftItem> leftItemClickListener =
            new RecyclerViewHolder.OnItemClickListener<LinkageLeftDataModel.LinkageLeftItem>() {
                @Override
                public void onItemClick(View view, LinkageLeftDataModel.LinkageLeftItem leftItem, int position) {
                    // The highlight moves at once, before the right data arrives; page goes back
                    // to 1 so the new category starts from its first page.
                    leftAdapter.setSelectPosition(position);
                    page = 1;
                    loadRightList(leftItem.getLink(), false);
                }
            };

    @Override
    public void applyConfig() {
        // All nav settings come from the linkage fields of appConfig, except the status bar value,
        // which is read from nativeNavStatusBar.
        hook.setConfig(appConfig.linkageNavShow, title == null ? "" : title,
                appConfig.linkageNavColor,
                appConfig.linkageNavTextColor,
                appConfig.linkageNavLeftIcon,
                appConfig.nativeNavStatusBar,
                appConfig.linkageNavRightIcon,
                appConfig.linkageNavRightLink);
    }

    public void reloadData() {
        // A network type of 0 is treated as no connection: a toast is shown and nothing is
        // requested.
        if (AppUtils.getNetworkType(getActivity()) == 0) {
            AppUtils.showToast(getActivity(), activity.getString(R.string.no_network_prompt));
        } else {
            page = 1;
            loadLeftList();
        }
    }

    /**
     * 加载右侧内容
     */
    private void loadRightList(String link, boolean isLoadMore) {
        // Set before the request, so a later click overwrites it and this call's answer then fails
        // the link check in onResponse.
        currentLink = link;
        Map<String, String> params = new HashMap<>();
        // The page number is sent under a parameter name taken from a string resource, e.g. page 3
        // is sent as "3".
        params.put(activity.getString(R.string.nativeListApiParam), String.valueOf(page));

        final Call<LinkageRightDataModel> call = MainApplication.getServerAPI().getLinkageRightList(
                link, hook.getCookie(), params);
        call.enqueue(new Callback<LinkageRightDataModel>() {

            @Override
            public void onFailure(Call<LinkageRightDataModel> call, Throwable t) {
                if (!isAdded()) return;
                // Only ends the load-more animation; page is unchanged, so the next load-more asks
                // for the same page again.
                refreshLayout.finishLoadMore(true);
            }

            @Override
            public void onResponse(Call<LinkageRightDataModel> call, Response<LinkageRightDataModel> response) {
                if (!isAdded()) return;
                // The animation ends for every response to the open page, stale ones included.
                refreshLayout.finishLoadMore(true);
                // An answer for a category that is no longer shown is dropped.
                if (null != response.body() && TextUtils.equals(link, currentLink)) {
                    // Rises only for accepted answers: after page 1 is accepted, page is 2 and the
                    // next load-more requests page 2.
                    page++;
                    rightData = response.body();
                    // The column count comes from the server's num string, which must hold an
                    // integer or parseInt throws. The layout manager is replaced for a category's
                    // first page, so a load-more keeps the scroll position.
                    if (!isLoadMore || rightRecyclerView.getLayoutManager() == null)
                        rightRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                                Integer.parseInt(rightData.getNum())));
                    // Load-more appends to the grid; a first page replaces its contents.
                    if (isLoadMore) {
                        rightAdapter.loadMore(rightData.getList());
                    } else {
                        rightAdapter.refresh(rightData.getList());
                    }
                }
            }
        });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No connection: a toast is shown and the load-more animation is stopped without a
        // request.
        if (AppUtils.getNetworkType(getActivity()) == 0) {
            AppUtils.showToast(getActivity(), activity.getString(R.string.no_network_prompt));
            this.refreshLayout.finishLoadMore(true);
        } else {
            // Paging stops once page exceeds getAll(): with getAll() 3, after pages 1 to 3 are
            // accepted page is 4, so no request is made. Before the first right answer rightData
            // is null and the request goes ahead.
            if (rightData != null && page > rightData.getAll()) {
                AppUtils.showToast(activity, "已经是全部数据了");
                this.refreshLayout.finishLoadMore(true);
                return;
            }
            loadRightList(currentLink, true);
        }
    }

    /**
     * 右侧列表点击事件
     */
    private RecyclerViewHolder.OnItemClickListener<LinkageRightDataModel.LinkageRightItem> rightItemClickListener =
            new RecyclerViewHolder.OnItemClickListener<LinkageRightDataModel.LinkageRightItem>() {
                @Override
                public void onItemClick(View view, LinkageRightDataModel.LinkageRightItem rightItem, int position) {
                    // Null items are ignored.
                    if (rightItem != null) {
                        String link = rightItem.getLink();
                        // A nonzero native page type opens a native page of that type; otherwise a
                        // link starting with "http" opens a web fragment, and any other link does
                        // nothing.
                        if (AppUtils.getNativePageType(activity, link) != 0) {
                            EventBusMessage message =
                                    EventBusMessage.Factory.factory("new_native", AppUtils.getNativePageType(activity, link));
                            message.setObject(link);
                            EventBus.getDefault().post(message);
                        } else if (link.startsWith("http")) {
                            EventBusMessage message = EventBusMessage.Factory.factory("new_fragment");
                            message.setObject(link);
                            EventBus.getDefault().post(message);
                        }
                    }
                }
            };
}
