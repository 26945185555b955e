/*
 * Shows a paged native list fetched through a Retrofit service, with pull-to-refresh and
 * load-more, and posts item taps as EventBus messages. onAttach takes the AppConfig and the
 * MainActivity, and onCreate reads the optional "url" argument. On its first run, onCreateView
 * creates the NativeFragmentHook, which handles the loading dialog, the nav bar settings and the
 * cookie, builds the view and requests page 1. requestPage's callback either hands the parsed
 * MainData to renderList, which rebuilds or appends to the adapter, or shows an error layout whose
 * reload button calls onClick. The root view is cached, so a re-created view reuses it along with
 * its list.
 */
package com.obdara.app.fragment;

import android.content.Context;
import android.graphics.Color;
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
import com.obdara.app.adapterhelper.NativeMainAdapter;
import com.obdara.app.adapterhelper.NativeShareListAdapter;
import com.obdara.app.config.AppConfig;
import com.obdara.app.eventbus.HookLifecycle;
import com.obdara.app.eventbus.NativeFragmentHook;
import com.obdara.app.modes.EventBusMessage;
import com.obdara.app.modes.MainData;
import com.obdara.app.modes.MainItem;
import com.obdara.app.modes.MemberModel;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.utils.AppUtils;
import com.obdara.app.utils.GridItemDecoration;
import com.m2401612744.wcs.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class NativeGoodsFragment extends SwipeBackFragment implements OnRefreshListener,
        LoadMoreListener, TabReselectListener, OnLoadMoreListener, RecyclerViewHolder.OnItemClickListener<MainItem>, ContainerFragment.ContainerMarker,View.OnClickListener{
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader headerView;
    /**
     * Inflated only on a failure while nothing is listed. errorLayout keeps the result, so the
     * stub is inflated at most once.
     */
    private ViewStub errorStub;
    private LinearLayout errorLayout;
    private AppConfig settings;

    /**
     * Null until the first response with a body, when renderList creates it.
     */
    private NativeShareListAdapter shareAdapter;
    private MainActivity activity;
    private String url;
    /**
     * Page number sent with the next request; a first-page request (type 1) sets it to 1, and it
     * rises by one after every response that has a body.
     */
    private int pageIndex = 1;
    /**
     * Data from the last response with a body. onLoadMore reads its total page count, and
     * onFailure checks whether its list is empty.
     */
    private MainData mainData;
    private String navTitle;
    /**
     * Kept after onDestroyView, so a later onCreateView returns the same view with the list
     * already loaded instead of requesting again.
     */
    private View rootView = null;
    private NativeFragmentHook fragmentHook;

    private void initView(View view) {
        errorStub = view.findViewById(R.id.vsErrorLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        headerView = view.findViewById(R.id.header);
        headerView.setAccentColor(Color.WHITE);
        refreshLayout.setEnableRefresh(settings.refreshHeaderHeight);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);//设置下拉刷新事件监听
        refreshLayout.setOnLoadMoreListener(this);//设置加载更多事件监听
        // applyConfig uses fragmentHook, so initView must run after onCreateView has created the
        // hook.
        applyConfig();
    }

    public static NativeGoodsFragment newInstance() {
        return new NativeGoodsFragment();
    }

    public HookLifecycle getEventBus() {
        return fragmentHook;
    }

    /**
     * Delegates to the hook, which exists only after the first onCreateView.
     */
    public void getFunction(String function) {
        fragmentHook.getFunction(function);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.settings = AppConfig.getInstance(getActivity().getApplicationContext());
        this.activity = (MainActivity) context;
    }

    /**
     * Re-runs onCreateFragment on the hook when it reports itself unregistered. onDestroyView
     * calls the hook's onDestroy, and a cached view does not recreate the hook.
     */
    public void onBackStackChanged() {
        if (fragmentHook != null) {
            if (!fragmentHook.isRegistered()) {
                fragmentHook.onCreateFragment(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the error layout's reload button registers this listener; it shows the loading
        // dialog and reloads from page 1.
        fragmentHook.showLoadDialog();
        requestPage(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here because onAttach runs before onCreate.
        this.navTitle = activity.getString(R.string.nativeListNavTitle);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // First creation: create and register the hook, show the dialog, build the view and
        // request page 1.
        if (rootView == null) {
            fragmentHook = new NativeFragmentHook();
            fragmentHook.onCreateFragment(this);
            fragmentHook.showLoadDialog();
            rootView = inflater.inflate(R.layout.fragment_native_main, container, false);
            this.initView(rootView);
            this.requestPage(1);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent,
            // 如果有parent需要从parent删除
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
        // Closing here keeps the loading dialog from outliving the fragment when a request is
        // still pending.
        fragmentHook.closeLoadDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentHook != null) {
            fragmentHook.onDestroy();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A network type of 0 counts as offline. A toast is shown and the refresh indicator stops
        // without sending a request.
        if (AppUtils.getNetworkType(getActivity()) == 0) {
            AppUtils.showToast(getActivity(), activity.getString(R.string.no_network_prompt));
            this.refreshLayout.finishRefresh(true);
        } else {
            this.pageIndex = 1;
            requestPage(1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onTabReselect(LayoutItem item, int position, boolean isShowDialog) {
        // Reselecting the tab reloads only when the item's refresh flag is "1".
        if (item.getRefreshOnReselect().equals("1")) {
            requestPage(1);
        }
    }

    private void renderList(int requestType) {
        // Type 1, or any answer while no list has been shown yet, rebuilds the layout manager and
        // adapter from the response's list type. Any other type appends to the existing adapter.
        if (requestType == 1 || shareAdapter == null) {
            String type = mainData.getType();
            // Two-column grid types. The decoration is added only when none exists, so rebuilding
            // the list does not stack padding.
            if (type.equals("goodslistimgup_subleft") || type.equals("goodslistimgup_subright")) {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                if (recyclerView.getItemDecorationCount() == 0)
                    recyclerView.addItemDecoration(new GridItemDecoration(
                        getActivity(), R.dimen.goodsItemPadding));
            } else if (type.equals("piclistimgleft_subright") || type
                    .equals("piclistimgright_subleft")
                    || type.equals("piclistimgright_subright")
                    || type.equals("goodslistimgleft_subleft")
                    || type.equals("goodslistimgleft_subright")
                    || type.equals("twotext")) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            // The adapter's view type follows the same list type string, so rows match the chosen
            // layout.
            shareAdapter = new NativeShareListAdapter(getActivity(), NativeMainAdapter.viewTypeOf(mainData.getType()));
            recyclerView.setAdapter(shareAdapter);
            shareAdapter.setOnItemClickListener(this);//设置点击事件监听
            shareAdapter.refresh(mainData.getList());
        } else {
            // Load-more responses append to the rows already shown.
            shareAdapter.loadMore(mainData.getList());
        }
    }

    @Override
    public void applyConfig() {
        // A null nav title is passed as an empty string; the other nav settings come straight from
        // AppConfig.
        fragmentHook.setConfig(settings.nativeNavShow, navTitle == null ? "" : navTitle,
                settings.nativeNavBgColor, settings.nativeNavTitleColor, settings.nativeNavLeftIcon,
                settings.nativeNavLeftUrl, settings.nativeNavRightIcon, settings.nativeNavRightUrl);
    }

    /**
     * requestType 1 starts from page 1 and replaces the list; 2 (load more) sends the current
     * pageIndex and appends. Both stop the refresh and load-more indicators and close the loading
     * dialog when the answer arrives.
     */
    private void requestPage(final int requestType) {
        if (errorLayout != null) {
            if (errorLayout.getVisibility() == View.VISIBLE) {
                errorLayout.setVisibility(View.GONE);
            }
        }
        // For example, after pages 1 and 2 have loaded, pageIndex is 3. A refresh resets it to 1,
        // and the refresh's response raises it to 2.
        if (requestType == 1) pageIndex = 1;
        Map<String, String> params = new HashMap<String, String>();
        // The page number is sent under a parameter name read from string resources, along with
        // the hook's cookie.
        params.put(activity.getString(R.string.nativeListApiParam), String.valueOf(pageIndex));
        String apiUrl;
        if (!TextUtils.isEmpty(url)) {
            // With a url argument, the part picked out by matchUrlParams is appended to the base API
            // url; without one, the base url is used as is.
            apiUrl = activity.getString(R.string.nativeListApiUrl) + AppUtils
                    .matchUrlParams(activity.getString(R.string.nativeListMatchUrl), url);
        } else {
            apiUrl = activity.getString(R.string.nativeListApiUrl);
        }
        Call<MemberModel> call = MainApplication.getServerAPI().getNativeList(
                apiUrl,
                fragmentHook.getCookie(), params
        );
        call.enqueue(new Callback<MemberModel>() {

            @Override
            public void onFailure(Call<MemberModel> call, Throwable t) {
                // An answer that comes after the page was closed (e.g. back while it loaded) is dropped.
                if (!isAdded()) return;
                // The error layout appears only when nothing is listed. A failed refresh or
                // load-more with items already shown just stops the indicators.
                if (null == mainData || mainData.getList().size() == 0) {
                    if (errorLayout == null) {
                        errorLayout = (LinearLayout) errorStub.inflate();
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.findViewById(R.id.reload).setOnClickListener(NativeGoodsFragment.this);
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                fragmentHook.closeLoadDialog();
            }

            @Override
            public void onResponse(Call<MemberModel> call, Response<MemberModel> response) {
                if (!isAdded()) return;
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (null != response.body()) {
                    // pageIndex is raised before rendering, so it always names the next page to
                    // fetch.
                    pageIndex++;
                    mainData = response.body().getAll_data();
                    renderList(requestType);
                } else {
                    onFailure(call, null); // an answer without a body fails as no answer does
                }
                fragmentHook.closeLoadDialog();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (AppUtils.getNetworkType(getActivity()) == 0) {
            AppUtils.showToast(getActivity(), activity.getString(R.string.no_network_prompt));
            this.refreshLayout.finishLoadMore(true);
        } else {
            // With no data yet there is no page total to check, so load-more simply requests.
            if (mainData != null) {
                // For example, with totalpage 3 and pages 1 to 3 fetched, pageIndex is 4. A toast
                // is shown and no request is sent.
                if (pageIndex > mainData.getTotalpage()) {
                    AppUtils.showToast(activity, "已经是全部数据了");
                    this.refreshLayout.finishLoadMore(true);
                    return;
                }
            }
            requestPage(2);
        }
    }

    @Override
    public void onItemClick(View itemView, MainItem item, int position) {
        if (item != null) {
            String link = item.getLink();
            // A link with a nonzero native page type opens a native page, and the event carries
            // that type. Otherwise only links starting with "http" open a web fragment, and any
            // other link does nothing.
            if (AppUtils.getNativePageType(activity, link) != 0) {
                EventBusMessage busMsg = EventBusMessage.Factory.factory("new_native", AppUtils.getNativePageType(activity, link));
                busMsg.setObject(link);
                EventBus.getDefault().post(busMsg);
            } else if (link.startsWith("http")) { //需要打开网页
                EventBusMessage busMsg = EventBusMessage.Factory.factory("new_fragment");
                busMsg.setObject(link);
                EventBus.getDefault().post(busMsg);
            }
        }
    }

}
