/*
 * Shows a native member center page: on the first view creation it builds the views, picks one of
 * two header layouts from config.memberStyle and requests member data with Retrofit. Each response
 * or failure stores or keeps the MainData and calls refreshUi, which either shows a signed-out
 * state and posts a login page event, or fills the header, button rows and item list. Clicks on
 * items and buttons go through openLink, which posts EventBus messages instead of navigating
 * directly. fragmentHook supplies the request cookie and navigation bar setup, and lastRequestTime
 * limits how often a request is sent.
 */
package com.obdara.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.MainApplication;
import com.obdara.app.activity.MainActivity;
import com.obdara.app.adapterhelper.MainItemCallback;
import com.obdara.app.adapterhelper.MemberAdapter;
import com.obdara.app.adapterhelper.MemberBottonsAdapter;
import com.obdara.app.adapterhelper.SurplusAdapter;
import com.obdara.app.config.AppConfig;
import com.obdara.app.eventbus.HookLifecycle;
import com.obdara.app.eventbus.NativeFragmentHook;
import com.obdara.app.modes.BaseMode;
import com.obdara.app.modes.EventBusMessage;
import com.obdara.app.modes.MainData;
import com.obdara.app.modes.MainItem;
import com.obdara.app.modes.MemberDecorate1;
import com.obdara.app.modes.MemberDecorate2;
import com.obdara.app.modes.MemberDecorate3;
import com.obdara.app.modes.MemberModel;
import com.obdara.app.uiconfig.LayoutItem;
import com.obdara.app.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.m2401612744.wcs.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.adapter.recyclerview.XRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.swipebackfragment.SwipeBackFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 原生的会员中心
 */
public class NativeMemberFragment extends SwipeBackFragment
		implements OnRefreshListener, LoadMoreListener,
		MainItemCallback, TabReselectListener, RecyclerViewHolder.OnItemClickListener<MainItem>,
		ContainerFragment.ContainerMarker, View.OnClickListener {

	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private MemberAdapter memberAdapter;
	private GridLayoutManager gridLayoutManager;
	private ClassicsHeader header;
	private AppConfig config;

	/**
	 * Page URL taken from the "url" argument in onCreate; when present, its parameters are matched
	 * and appended to the member API URL.
	 */
	private String url;

	private MainActivity activity;
	/**
	 * Time in milliseconds of the last request actually sent; loadMemberData uses it to drop
	 * repeat calls within one second.
	 */
	private long lastRequestTime;

	private View rootView = null;
	private NativeFragmentHook fragmentHook;
	private String navTitle;

	private ImageView userHeaderImg, userHeaderImg2;
	private TextView userNameTxt, userNameTxt2, quitBtn;
	private LinearLayout topBtnsLayout;
	private RecyclerView surplusRecycler, buttonsRecycler;
	private SurplusAdapter surplusAdapter;
	private LinearLayout llView1,llView2;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached in rootView, so initView and the first load run only once
		// per fragment instance; later calls reuse the same view tree.
		if (rootView == null) {
			fragmentHook = new NativeFragmentHook();
			// The hook is bound here only on first creation; the reuse branch below does not
			// rebind it.
			fragmentHook.onCreateFragment(this);
			rootView = inflater.inflate(R.layout.fragment_native_member, container, false);
			initView(rootView);
			loadMemberData();
		} else {
			//复用已创建的视图，先从原父容器中移除
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}


	public HookLifecycle getEventBus() {
		return fragmentHook;
	}

	public void getFunction(String param) {//接收函数调用后的参数返回
		// Passes the result of a function call straight on to the hook, which owns any handling of
		// it.
		fragmentHook.getFunction(param);
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onAttach runs before onCreate and onCreateView, so config and activity are set before
		// onCreate reads strings and initView reads config.
		config = AppConfig.getInstance(getActivity().getApplicationContext());
		// The host must be a MainActivity, otherwise this cast throws a ClassCastException.
		activity = (MainActivity) context;
	}

	/**
	 * 返回栈变化时，把 fragmentHook 重新绑定到当前 Fragment
	 */
	public void onBackStackChanged() {
		if (fragmentHook != null) {
			// The hook is rebound only when isRegistered() reports false.
			if (!fragmentHook.isRegistered()) {
				fragmentHook.onCreateFragment(this);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取到初始化的标题
		navTitle = activity.getString(R.string.nativeMemberNavTitle);


		Bundle arguments = getArguments();
		if (arguments != null) {
			url = arguments.getString("url");
		}
	}

	/**
	 * No arguments bundle is set, so url stays null and loads use the bare member API URL.
	 */
	public static NativeMemberFragment newInstance() {
		return new NativeMemberFragment();
	}

	private void initView(View view) {
		//两种不同的样式
		llView1 = view.findViewById(R.id.ll_view1);
		llView2 = view.findViewById(R.id.ll_view2);
		// Style "1" shows ll_view2 and its header views; any other value shows ll_view1 with the
		// quit button; refreshUi branches on the same check.
		if (config.memberStyle.equals("1")) {
			llView1.setVisibility(View.GONE);
			llView2.setVisibility(View.VISIBLE);
		} else {
			llView1.setVisibility(View.VISIBLE);
			llView2.setVisibility(View.GONE);
		}

		userHeaderImg = view.findViewById(R.id.userHeaderImg);
		userNameTxt = view.findViewById(R.id.userNameTxt);
		quitBtn = view.findViewById(R.id.quit);
		quitBtn.setOnClickListener(this);
		userHeaderImg.setOnClickListener(this);
		topBtnsLayout = view.findViewById(R.id.rl_button);
		userHeaderImg2 = view.findViewById(R.id.userHeaderImg2);
		userNameTxt2 = view.findViewById(R.id.userNameTxt2);
		surplusRecycler = view.findViewById(R.id.rv_surplus);
		buttonsRecycler = view.findViewById(R.id.rv_buttons);

		// Horizontal list for the button row filled by refreshUi in style "1".
		buttonsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		recyclerView = view.findViewById(R.id.recyclerView);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		header = view.findViewById(R.id.header);
		header.setAccentColor(Color.WHITE);
		refreshLayout.setEnableRefresh(config.refreshEnabled);
		// Only pull to refresh is used; the page has no paging.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(this);
		applyConfig();
	}

	/**
	 * 重新加载会员数据并应用导航栏配置
	 */
	@Override
	public void applyConfig() {
		loadMemberData();
		boolean hide = config.memberNavHide;
		// A null title is sent to the hook as an empty string.
		String navText = navTitle == null ? "" : navTitle;
		fragmentHook.setConfig(hide, navText, config.memberNavBgColor, config.memberNavTextColor, config.memberNavLeftMenu,
				config.memberNavRightMenu, config.memberNavLineColor, config.memberNavStyle);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// A network type of 0 shows the no-network toast and ends the refresh spinner without
		// sending a request.
		int net = AppUtils.getNetworkType(getActivity());
		if (net == 0) {
			AppUtils.showToast(getActivity(), activity.getString(R.string.no_network_prompt));
			this.refreshLayout.finishRefresh(true);
		} else {
			loadMemberData();
		}
	}

	@Override
	public void onItemSelected(MainItem item) {

	}

	@Override
	public void onTabReselect(LayoutItem tab, int position, boolean isClick) {

	}

	private void loadMemberData() {
		// Calls within 1000 ms of the previous request are dropped. initView already triggers a
		// load through applyConfig(), so the loadMemberData() call right after it in onCreateView is
		// normally skipped by this check. lastRequestTime starts at 0, so the first call always
		// passes.
		if (System.currentTimeMillis() - lastRequestTime <= 1000) {
			// Even a dropped call ends the refresh animation, so a pull that lands inside the
			// one-second window does not spin forever.
			refreshLayout.finishRefresh(true);
			return;
		}
		lastRequestTime = System.currentTimeMillis();
		String apiUrl = activity.getString(R.string.nativeMemberApiUrl);
		if (!TextUtils.isEmpty(url)) {
			String matchUrl = activity.getString(R.string.nativeMemberMatchUrl);
			// The parameters matched from url by the nativeMemberMatchUrl pattern are appended
			// as-is to the API URL.
			String match = AppUtils.matchUrlParams(matchUrl, url);
			apiUrl = apiUrl + match;
		}
		// 创建的参数
		Map<String, String> map = new HashMap<String, String>();
		// In style "1" the request adds complex=1, which is what supplies the top buttons, usign
		// and btns data that the style "1" header uses.
		if (config.memberStyle.equals("1")) {
			map.put("complex", "1");
		}
		// The cookie comes from the hook, so the server sees the same session as the rest of the
		// app.
		MainApplication.getServerAPI().getMemberData(apiUrl, map, fragmentHook.getCookie()).enqueue(new Callback<MemberModel>() {
			@Override
			public void onFailure(Call<MemberModel> call, Throwable t) {
				// An answer that comes after the page was closed (e.g. back while it loaded) is dropped.
				if (!isAdded()) return;
				refreshLayout.finishRefresh(true);
				// On failure mainData is left as it was, so the page renders the last loaded data,
				// or the signed-out state if nothing has loaded yet.
				refreshUi();
			}

			@Override
			public void onResponse(Call<MemberModel> call, Response<MemberModel> response) {
				if (!isAdded()) return;
				refreshLayout.finishRefresh(true);
				if (response.body() != null) {
					// A response with no body keeps the previous mainData, and refreshUi still
					// runs on it.
					mainData = response.body().getAll_data();
				}
				refreshUi();
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	private void logout() {
		MainApplication.getServerAPI().userQuit(activity.getString(R.string.nativeUserQuitUrl), fragmentHook.getCookie())
				.enqueue(new Callback<BaseMode>() {
					@Override
					public void onFailure(Call<BaseMode> call, Throwable t) {
						if (!isAdded()) return;
						// Success and failure both reload the member data, so the page shows
						// whatever session state the server reports after the quit call.
						loadMemberData();
					}

					@Override
					public void onResponse(Call<BaseMode> call, Response<BaseMode> response) {
						if (!isAdded()) return;
						loadMemberData();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (fragmentHook != null) {
			// The hook is released here while rootView stays cached; since onCreateView's reuse
			// branch does not rebind it, rebinding depends on onBackStackChanged.
			fragmentHook.onDestroy();
		}
	}

	private void navigateToLogin() {
		String loginUrl = activity.getString(R.string.nativeUserLoginUrl);

		// An empty login URL disables the redirect; a URL not starting with "http" is also
		// ignored.
		if (TextUtils.isEmpty(loginUrl))
			return;
		if (loginUrl.startsWith("http")) {
			EventBusMessage event = EventBusMessage.Factory.factory("new_fragment");
			event.setObject(loginUrl);
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * Latest member data from the server; null until a response with a body arrives, and read by
	 * refreshUi and the header click handler.
	 */
	private MainData mainData;

	private void refreshUi() {
		// Null data or islogin 0 is treated as signed out: default avatar and prompt text, the
		// item list is cleared, and a login page event is posted on every such refresh.
		if (mainData == null || mainData.getIslogin() == 0) {
			if (config.memberStyle.equals("1")) {
				userHeaderImg2.setImageResource(R.drawable.icon_header);
				userNameTxt2.setText("请登陆");
			} else {
				userHeaderImg.setImageResource(R.drawable.icon_header);
				userNameTxt.setText("请登陆");
				if (quitBtn.getVisibility() == View.VISIBLE) {
					quitBtn.setVisibility(View.GONE);
				}
			}
			if (memberAdapter != null) {
				memberAdapter.clear();
			}
			navigateToLogin();
			return;
		}

		if (config.memberStyle.equals("1")) {
			userNameTxt2.setText(mainData.getName());
			Glide.with(activity).load(mainData.getImg())
					.placeholder(R.drawable.icon_header)
					.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(userHeaderImg2);
			if (mainData.getTopbtns() != null && mainData.getTopbtns().size() > 0) {
				topBtnsLayout.removeAllViews();
				// The top buttons are added in reverse server order from a copy, so the list held
				// by mainData is not reordered.
				List<MemberDecorate2> topBtns = new ArrayList<>(mainData.getTopbtns());
				Collections.reverse(topBtns);
				for (MemberDecorate2 decorate : topBtns) {
					ImageView imageView = new ImageView(getContext());

					// Width and height come from the data in dp and are converted to pixels, while
					// the margins below are raw pixel values.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(getContext(), decorate.getWidth()), AppUtils.dpToPx(getContext(), decorate.getHeight()));
					layoutParams.setMargins(20, 10, 20, 0);
					imageView.setLayoutParams(layoutParams);
					Glide.with(getContext()).load(decorate.getImg()).into(imageView);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openLink(decorate.getUrl());
						}
					});
					topBtnsLayout.addView(imageView);
				}
			}
			if (mainData.getUsign() != null && mainData.getUsign().size() > 0) {
				// Each refresh creates a new flexbox manager and SurplusAdapter, so items wrap
				// into rows left to right and old adapter state is discarded.
				FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
				layoutManager.setFlexDirection(FlexDirection.ROW);
				layoutManager.setFlexWrap(FlexWrap.WRAP);
				layoutManager.setJustifyContent(JustifyContent.FLEX_START);
				surplusRecycler.setLayoutManager(layoutManager);
				surplusAdapter = new SurplusAdapter();
				surplusRecycler.setAdapter(surplusAdapter);
				surplusAdapter.refresh(mainData.getUsign());
				surplusAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<MemberDecorate3>() {
					@Override
					public void onItemClick(View itemView, MemberDecorate3 item, int position) {
						openLink(item.getUrl());
					}
				});
			}
			if (mainData.getBtns() != null && mainData.getBtns().size() > 0) {
				// A new button adapter is created on every refresh; when btns is empty, the
				// adapter from an earlier refresh stays in place.
				XRecyclerAdapter<MemberDecorate1, RecyclerViewHolder> recyclerAdapter = new MemberBottonsAdapter(getContext());
				buttonsRecycler.setAdapter(recyclerAdapter);
				recyclerAdapter.refresh(mainData.getBtns());
				recyclerAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<MemberDecorate1>() {
					@Override
					public void onItemClick(View itemView, MemberDecorate1 item, int position) {
						openLink(item.getUrl());
					}
				});
			}
		} else {
			// The quit button is only shown in the non-"1" style and only while signed in.
			if (quitBtn.getVisibility() == View.GONE) {
				quitBtn.setVisibility(View.VISIBLE);
			}
			userNameTxt.setText(mainData.getName());
			Glide.with(activity).load(mainData.getImg())
					.placeholder(R.drawable.icon_header)
					.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(userHeaderImg);
		}
		// Type "1" gives a grid whose column count is getNum, e.g. num 4 lays out four items per
		// row; any other type gives a single vertical list.
		if (mainData.getType().equals("1")) {
			gridLayoutManager = new GridLayoutManager(getActivity(), mainData.getNum());
			recyclerView.setLayoutManager(gridLayoutManager);
		} else {
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		}
		// The adapter is rebuilt with the whole MainData on every refresh, then given the item
		// list.
		memberAdapter = new MemberAdapter(getContext(), mainData);
		recyclerView.setAdapter(memberAdapter);
		memberAdapter.setOnItemClickListener(this);
		memberAdapter.refresh(mainData.getList());
	}

	@Override
	public void onItemClick(View itemView, MainItem item, int position) {
		// Null items are ignored; others open their link through openLink.
		if (item != null) {
			openLink(item.getLink());
		}
	}

	/**
	 * 打开链接：能匹配原生页面时打开原生页面，否则以网页打开 http 链接
	 */
	private void openLink(String link) {
		// A non-zero native page type opens the native page. Otherwise only links starting with
		// "http" open as a web fragment, and any other link is ignored.
		if (AppUtils.getNativePageType(activity, link) != 0) {
			// The native page type is looked up a second time here and passed with the event,
			// together with the link as the event object.
			EventBusMessage event = EventBusMessage.Factory.factory("new_native",
					AppUtils.getNativePageType(activity, link));
			event.setObject(link);
			EventBus.getDefault().post(event);
		} else if (link.startsWith("http")) {
			EventBusMessage event = EventBusMessage.Factory.factory("new_fragment");
			event.setObject(link);
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.userHeaderImg:
				// A tap on the avatar goes to login only when signed out; while signed in it does
				// nothing.
				if (mainData != null && mainData.getIslogin() != 0)
					break;
				navigateToLogin();
				break;
			case R.id.quit:
				// Quitting sends the logout request; the UI changes only after the reload that
				// follows.
				logout();
				break;
		}
	}
}
