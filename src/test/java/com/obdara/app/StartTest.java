/*
 * Drives MainActivity against a MockWebServer on port 8088 that answers /api/main paths with HOME
 * and everything else with 404, counting the home requests. start() keeps the controller so
 * tearDown can pause, stop and destroy the activity before shutting the server down. Answers come
 * off the main thread, so waitFor pumps the main looper until a condition holds. The tests cover
 * section view types, tab titles, pushing and popping pages, reload on tab reselect, offline
 * refresh and retry after a failed first load.
 */
package com.obdara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.m2401612744.wcs.R;
import com.obdara.app.activity.MainActivity;
import com.obdara.app.adapterhelper.NativeMainAdapter;
import com.obdara.app.fragment.NativeGoodsFragment;
import com.obdara.app.fragment.NativeMainFragment;
import com.obdara.app.fragment.WebFragment;
import com.obdara.app.modes.MainItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The start: MainActivity's first tab shows the home sections from the content server, and links
 * push pages onto the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Three sections in order, a banner, a two-column gongge grid and an img3left block; the tests
     * expect three items with view types 100, 101 and 104.
     */
    static final String HOME = "{\"all_data\":["
            + "{\"type\":\"banner\",\"height\":150,\"list\":[{\"imgurl\":\"http://127.0.0.1:8088/a.png\",\"link\":\"native://list\"}]},"
            + "{\"type\":\"gongge\",\"num\":2,\"list\":[{\"title\":\"商品\",\"titlecolor\":\"#333333\",\"titlesize\":12,\"link\":\"native://list\"}]},"
            + "{\"type\":\"img3left\",\"list\":[{\"title\":\"a\",\"titlecolor\":\"#333333\"},{},{}]}]}";

    private MockWebServer server;
    private ActivityController<MainActivity> controller;
    /**
     * Counts only /api/main requests, so home loads can be told apart from other page loads in the
     * exact counts the tests check.
     */
    private int homeRequests;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/main")) {
                    homeRequests++;
                    return new MockResponse().setBody(HOME);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(8088);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    /**
     * Lets the main looper run (and its clock move) until the condition holds, for answers that
     * arrive from the network.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of at most 300 rounds moves the looper clock 20 ms and sleeps 10 ms, so a condition
        // gets about 6 s of looper time and 3 s of wall time before the assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static NativeMainFragment home(MainActivity activity) {
        // The cast holds only while the home tab is the current container.
        return (NativeMainFragment) activity.getCurrentContainer().getFragmentByType();
    }

    private static RecyclerView homeList(MainActivity activity) {
        return home(activity).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void startShowsHomeSectionsByType() throws Exception {
        MainActivity activity = start();
        RecyclerView list = homeList(activity);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(100, list.getAdapter().getItemViewType(0));
        assertEquals(101, list.getAdapter().getItemViewType(1));
        assertEquals(104, list.getAdapter().getItemViewType(2));
        TextView navTitle = activity.findViewById(R.id.nav_title);
        assertEquals("首页", navTitle.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab 2 is expected to retitle the bar 商品列表, and tab 0 to bring back 首页.
        tabs.getTabAt(2).select();
        waitFor(() -> "商品列表".equals(navTitle.getText().toString()));
        tabs.getTabAt(0).select();
        waitFor(() -> "首页".equals(navTitle.getText().toString()));
    }

    @Test
    public void linksPushPagesBackPopsAndReselectReloads() throws Exception {
        MainActivity activity = start();
        // Exactly one home request here lets the reload check at the end expect exactly two.
        waitFor(() -> homeRequests == 1 && homeList(activity).getAdapter() != null);
        Gson gson = new Gson();
        home(activity).onItemSelected(gson.fromJson("{\"link\":\"native://list?cid=2\"}", MainItem.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentContainer().getCurrentFragment() instanceof NativeGoodsFragment);
        waitFor(() -> server.getRequestCount() >= 2);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentContainer().getCurrentFragment() instanceof NativeMainFragment);

        home(activity).onItemSelected(gson.fromJson("{\"link\":\"http://127.0.0.1:8088/help.html\"}", MainItem.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentContainer().getCurrentFragment() instanceof WebFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Reselecting the home tab while it is shown must fetch /api/main again.
        tabs.getTabAt(0).select();
        waitFor(() -> homeRequests == 2);
    }

    @Test
    public void offlineRefreshToastsWithoutRequest() throws Exception {
        MainActivity activity = start();
        waitFor(() -> homeRequests == 1);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh must toast no_network_prompt and send nothing, so
        // homeRequests stays at 1.
        shadowOf(manager).setActiveNetworkInfo(null);
        home(activity).onRefresh(home(activity).getView().findViewById(R.id.refreshLayout));
        assertEquals(activity.getString(R.string.no_network_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals(1, homeRequests);
    }

    @Test
    public void failedFirstLoadShowsErrorLayoutAndReloadRetries() throws Exception {
        // With the server down the first load fails, and the fragment is expected to show its
        // error layout with a reload view.
        server.shutdown();
        MainActivity activity = start();
        waitFor(() -> home(activity).getView().findViewById(R.id.reload) != null);
        View reload = home(activity).getView().findViewById(R.id.reload);
        // A new server on the same port with one queued HOME answer serves the retry; tearDown
        // shuts this one down.
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(HOME));
        server.start(8088);
        reload.performClick();
        waitFor(() -> homeList(activity).getAdapter() != null);
        assertEquals(View.GONE, ((View) reload.getParent()).getVisibility());
    }

    @Test
    public void unknownSectionTypeFallsBackToPictureList() {
        // Unknown types map to 102, the same as piclistimgleft_subleft.
        assertEquals(102, NativeMainAdapter.viewTypeOf("piclistimgleft_subleft"));
        assertEquals(102, NativeMainAdapter.viewTypeOf("no-such-type"));
        assertEquals(116, NativeMainAdapter.viewTypeOf("imgrow"));
    }
}
