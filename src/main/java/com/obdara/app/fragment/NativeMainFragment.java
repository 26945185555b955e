/*
 * Shows one vertical list of main-page data loaded from a single API, with pull-to-refresh set by
 * config and no paging. onCreateView creates the hook, shows the loading dialog, inflates the
 * layout, then runs initView and loadMainData. Each response with a body replaces the list adapter
 * with a new NativeMainAdapter built on the returned data. Item taps return through onItemSelected
 * and are handed on as EventBus messages. A failure before any data has loaded shows an error
 * layout whose reload button retries through onClick.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.MainApplication;
import com.obdara.app.activity.MainActivity;
import com.obdara.app.adapterhelper.MainItemCallback;
import com.obdara.app.adapterhelper.NativeMainAdapter;
import com.obdara.app.config.AppConfig;
import com.obdara.app.eventbus.HookLifecycle;
import com.obdara.app.eventbus.NativeFragmentHook;
import com.obdara.app.modes.EventBusMessage;
import com.obdara.app.modes.MainData;
import com.obdara.app.modes.MainDataModel;
import com.obdara.app.modes.MainItem;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.utils.AppUtils;
import com.m2401612744.wcs.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

/**
 * Description: 信息列表综合页面
 *
 */
public class NativeMainFragment extends SwipeBackFragment
        implements OnRefreshListener, MainItemCallback, View.OnClickListener, LoadMoreListener, TabReselectListener, ContainerFragment.ContainerMarker {


    /**
     * Cached on the first onCreateView; later calls detach it from its old parent and reuse it, so
     * setup and the first load run once per instance.
     */
    private View rootView = null;
    private MainActivity activity;
    private String title;
    private ViewStub errorStub;
    private LinearLayout errorLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NativeMainAdapter adapter;
    private String url;
    private AppConfig appConfig;
    private NativeFragmentHook hook;
    /**
     * Null until a response with a body arrives, and set back to null if a body's getAll_data() is
     * null; the error layout is shown only while it is null.
     */
    private List<MainData> data;
    private ClassicsHeader header;

    public static NativeMainFragment newInstance() {
        return new NativeMainFragment();
    }

    private void initView(View view) {
        errorStub = view.findViewById(R.id.vsErrorLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        header = view.findViewById(R.id.header);
        header.setAccentColor(Color.WHITE);
        // Pull-to-refresh follows appConfig.mainRefreshEnabled, and load-more stays off because
        // this list has no paging.
        refreshLayout.setEnableRefresh(appConfig.mainRefreshEnabled); //禁用/开启SmartRefreshview的下拉刷新
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // applyConfig() calls into hook, so this must run after onCreateView has created the hook.
        applyConfig();//设置导航
    }

    public HookLifecycle getEventBus() {
        return hook;
    }

    public void getFunction(String function) {
        hook.getFunction(function);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both are set before onCreate reads activity; the cast needs the host to be a
        // MainActivity.
        appConfig = AppConfig.getInstance(getActivity().getApplicationContext());
        activity = (MainActivity) context;
    }

    public void onBackStackChanged() {
        if (hook != null && !hook.isRegistered()) {
            hook.onCreateFragment(this);
        }
    }

    @Override
    public void onClick(View v) {
        hook.showLoadDialog();
        loadMainData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from a string resource; applyConfig turns null into "".
        title = activity.getString(R.string.nativeMainNavTitle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            // The hook comes first because initView, through applyConfig, and loadMainData both
            // call it.
            hook = new NativeFragmentHook();
            hook.onCreateFragment(this);
            hook.showLoadDialog();
            rootView = inflater.inflate(R.layout.fragment_native_main, container, false);

            initView(rootView);
            loadMainData();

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
        // No null check: hook is null only if onCreateView never ran.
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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // No connection: a toast is shown and the refresh spinner is stopped here, since no
        // request will stop it; otherwise the load's callbacks stop it.
        if (AppUtils.getNetworkType(getActivity()) == 0) {
            AppUtils.showToast(getActivity(), activity.getString(R.string.no_network_prompt));
            this.refreshLayout.finishRefresh(true);
        } else {
            loadMainData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTabReselect(LayoutItem item, int position, boolean visible) {
        // Only the value "1" reloads; a null value makes equals throw.
        if (item.getRefreshOnReselect().equals("1"))
            loadMainData();
    }

    /**
     * 加载列表
     */
    private void loadMainData() {
        // Hidden so a retry starts from the list; onFailure shows it again if no data has loaded
        // yet.
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }

        String baseUrl;
        if (!TextUtils.isEmpty(url)) {
            // With a url argument, AppUtils.matchUrlParams(match string, url) is appended to the
            // API string; otherwise the bare string is used.
            baseUrl = activity.getString(R.string.nativeMainApiUrl) + AppUtils.matchUrlParams(activity.getString(R.string.nativeMainMatchUrl), url);
        } else {
            baseUrl = activity.getString(R.string.nativeMainApiUrl);
        }

        Call<MainDataModel> call = MainApplication.getServerAPI().getMainData(baseUrl, hook.getCookie());
        call.enqueue(new Callback<MainDataModel>() {
            @Override
            public void onResponse(Call<MainDataModel> call, Response<MainDataModel> response) {
                // An answer that comes after the page was closed (e.g. back while it loaded) is dropped.
                if (!isAdded()) return;
                // Called before the body check, so every response to the open page, including one
                // without a body, reaches this call.
                refreshLayout.finishRefresh(true);
                if (response.body() != null) {
                    data = response.body().getAll_data();
                    // A new adapter each time, with this fragment as its callback, so item taps
                    // reach onItemSelected.
                    adapter = new NativeMainAdapter(getActivity(), data, NativeMainFragment.this);
                    recyclerView.setAdapter(adapter);
                    adapter.refresh(data);

                } else {
                    onFailure(call, null); // an answer without a body fails as no answer does
                }
                hook.closeLoadDialog();
            }

            @Override
            public void onFailure(Call<MainDataModel> call, Throwable t) {
                if (!isAdded()) return;
                refreshLayout.finishRefresh(true);
                hook.closeLoadDialog();
                //出错显示
                if (data == null) {
                    if (errorLayout == null) {
                        errorLayout = (LinearLayout) errorStub.inflate();
                        errorLayout.setVisibility(View.VISIBLE);
                        errorLayout.findViewById(R.id.reload).setOnClickListener(NativeMainFragment.this);
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void applyConfig() {
        // All nav settings come from the main fields of appConfig, except the status bar value,
        // which is read from nativeNavStatusBar.
        hook.setConfig(appConfig.mainNavShow,
                title == null ? "" : title,
                appConfig.mainNavColor,
                appConfig.mainNavTextColor,
                appConfig.mainNavLeftIcon,
                appConfig.nativeNavStatusBar,
                appConfig.mainNavRightIcon,
                appConfig.mainNavRightLink);
    }

    @Override
    public void onItemSelected(MainItem item) {
        // Null items are ignored. A nonzero native page type opens a native page of that type;
        // otherwise a link starting with "http" opens a web fragment, and any other link does
        // nothing.
        if (item != null) {
            String link = item.getLink();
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
}
