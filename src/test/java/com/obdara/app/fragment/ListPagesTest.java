/*
 * Runs MainActivity against a MockWebServer on port 8088 whose dispatcher answers each /api path
 * with canned JSON and records every request path in paths. Tests pick a tab with tab(), wait on
 * the network threads with waitFor, and then check row counts and the last path seen for a prefix.
 * Four volatile flags, set by tests and read on the server thread, inject faults. They give one
 * dropped later page, one 500 from the list, a slow second linkage page, and a logged-out member
 * answer. Every list serves two pages of ten rows, so a third load must toast instead of sending a
 * request.
 */
package com.obdara.app.fragment;

import static com.obdara.app.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.m2401612744.wcs.R;
import com.obdara.app.activity.MainActivity;
import com.obdara.app.adapterhelper.LinkageLeftAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The goods list, linkage list and member centre in MainActivity's tabs (1 linkage, 2 list,
 * 3 member), answered by a content server with 2 pages per list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    /**
     * Links inside the canned bodies use this host, and setUp binds the server to the same port. A
     * followed link therefore comes back to this dispatcher.
     */
    private static final String HOST = "http://127.0.0.1:8088";
    private MockWebServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Appended on the server's dispatcher thread and read on the test thread, hence a thread-safe
     * list. Order is arrival order, which last() relies on.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Each flag is cleared by the dispatcher on the server thread after one use. volatile lets the
     * test thread's waits see that change.
     */
    private volatile boolean failNext;
    private volatile boolean loggedOut;
    private volatile boolean failList;
    private volatile boolean slowPage2;

    /**
     * Builds a JSON array of exactly ten objects titled name plus index, each linking to
     * HOST/x.html. For example, items("c2p1", "") gives titles c2p10 through c2p19. extra is
     * pasted verbatim inside each object, so a non-empty value must begin with a comma.
     */
    private static String items(String name, String extra) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            list.append(i == 0 ? "" : ",").append("{\"title\":\"").append(name).append(i)
                    .append("\",\"link\":\"" + HOST + "/x.html\"").append(extra).append("}");
        }
        return "[" + list + "]";
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // page is null for paths without that parameter, such as /api/main and
                // /api/member. The failNext check below skips those requests and page 1.
                String page = request.getRequestUrl().queryParameter("page");
                paths.add(path);
                // Only the first later-page request after failNext is set gets dropped, because
                // the flag is cleared before returning.
                if (failNext && page != null && !"1".equals(page)) {
                    failNext = false;
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                }
                // Checked after failNext. If both flags are set, a later list page is disconnected
                // first and failList waits for the next list request.
                if (failList && path.startsWith("/api/list")) {
                    failList = false;
                    return new MockResponse().setResponseCode(500);
                }
                String body = "{}";
                if (path.startsWith("/api/main")) {
                    body = "{\"all_data\":[]}";
                } else if (path.startsWith("/api/list")) {
                    // totalpage 2 bounds the goods list: pages 1 and 2 give 10 and then 20 rows,
                    // and nothing further is fetched.
                    body = "{\"all_data\":{\"type\":\"goodslistimgup_subleft\",\"totalpage\":2,\"list\":"
                            + items("g" + page, ",\"titles\":[{\"text\":\"g\",\"textcolor\":\"#333333\"}]") + "}}";
                } else if (path.startsWith("/api/linkage_right")) {
                    String cid = request.getRequestUrl().queryParameter("cid");
                    // The page number is folded into the titles with the cid, so a test can tell
                    // which category and page a row came from.
                    body = "{\"num\":\"2\",\"all\":2,\"list\":" + items("c" + cid + "p" + page, "") + "}";
                    // Only page 2 of linkage_right is delayed, by 500 ms. That leaves time for a
                    // category click to land while it is in flight.
                    if (slowPage2 && "2".equals(page)) {
                        return new MockResponse().setBody(body).setBodyDelay(500, TimeUnit.MILLISECONDS);
                    }
                } else if (path.startsWith("/api/linkage")) {
                    body = "{\"list\":[{\"title\":\"A\",\"link\":\"" + HOST + "/api/linkage_right?cid=1\"},"
                            + "{\"title\":\"B\",\"link\":\"" + HOST + "/api/linkage_right?cid=2\"}]}";
                } else if (path.startsWith("/api/member")) {
                    // islogin flips to 0 once /api/quit has been served, so a member reload after
                    // quit answers logged out.
                    body = "{\"all_data\":{\"islogin\":" + (loggedOut ? 0 : 1) + ",\"name\":\"Tom\",\"type\":\"0\","
                            + "\"list\":[]}}";
                } else if (path.startsWith("/api/quit")) {
                    loggedOut = true;
                } else {
                    // Unknown paths get 404 rather than the "{}" default body.
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody(body);
            }
        });
        // Started before the activity is built, so requests sent while it sets up find a listener.
        server.start(8088);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The activity is taken down first, while the server can still answer anything in
            // flight.
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    private Fragment tab(int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the selected container's fragment for its type, which is the page each test
        // works on.
        return activity.getCurrentContainer().getFragmentByType();
    }

    private long count(String prefix) {
        return paths.stream().filter(p -> p.startsWith(prefix)).count();
    }

    private String last(String prefix) {
        // reduce keeps the later element each time, so this yields the most recent matching path,
        // or "" if none.
        return paths.stream().filter(p -> p.startsWith(prefix)).reduce((a, b) -> b).orElse("");
    }

    private static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // -1 marks a list with no adapter yet. No waitFor target equals it, so waits keep polling.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void goodsLoadsPagesUntilTheLastThenToasts() throws Exception {
        NativeGoodsFragment goods = (NativeGoodsFragment) tab(2);
        View root = goods.getView();
        waitFor(() -> rows(root, R.id.recyclerView) == 10);
        assertEquals("/api/list?page=1", last("/api/list"));
        goods.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(root, R.id.recyclerView) == 20);
        assertEquals("/api/list?page=2", last("/api/list"));

        // A third load must toast from the known page count without sending a request, so the
        // count stays 2.
        goods.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是全部数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("/api/list"));
    }

    @Test
    public void goodsFailedLaterPageKeepsListAndReselectLoadsPageOne() throws Exception {
        NativeGoodsFragment goods = (NativeGoodsFragment) tab(2);
        View root = goods.getView();
        waitFor(() -> rows(root, R.id.recyclerView) == 10);
        // Makes the next page-2 request drop its connection at start.
        failNext = true;
        goods.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        // !failNext shows the dispatcher consumed the flag. The sleep and idle then let the
        // failure callback reach the main thread before checking.
        waitFor(() -> count("/api/list") == 2 && !failNext);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed later page keeps the first ten rows and shows no reload view.
        assertEquals(10, rows(root, R.id.recyclerView));
        assertNull(root.findViewById(R.id.reload));

        // Retrying asks page 2 again, because the failed request did not advance the page.
        goods.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(root, R.id.recyclerView) == 20);
        // Reselecting the shown tab reloads from page 1. The count of 4 is page 1, the failed page
        // 2, page 2 and page 1.
        tab(2);
        waitFor(() -> count("/api/list") == 4 && rows(root, R.id.recyclerView) == 10);
        assertEquals("/api/list?page=1", last("/api/list"));
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The reload must not add a second item decoration to the same RecyclerView.
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void linkageShowsCategoriesPagesRightListAndReselectsFromPageOne() throws Exception {
        NativeLinkageListFragment linkage = (NativeLinkageListFragment) tab(1);
        View root = linkage.getView();
        // Opening the tab loads both categories and page 1 of the first, cid 1.
        waitFor(() -> rows(root, R.id.rv_left) == 2 && rows(root, R.id.tv_right) == 10);
        assertEquals("/api/linkage_right?cid=1&page=1", last("/api/linkage_right"));
        RecyclerView left = root.findViewById(R.id.rv_left);
        LinkageLeftAdapter leftAdapter = (LinkageLeftAdapter) left.getAdapter();
        assertEquals(0, leftAdapter.getSelectPosition());

        // Clicking the second category reloads the right list. Its first title c2p10 is index 0 of
        // items("c2p1", "").
        left.getChildAt(1).performClick();
        RecyclerView right = root.findViewById(R.id.tv_right);
        waitFor(() -> ((TextView) right.getChildAt(0)
                .findViewById(R.id.linkage_title)).getText().toString().equals("c2p10"));
        assertEquals("/api/linkage_right?cid=2&page=1", last("/api/linkage_right"));
        assertEquals(1, leftAdapter.getSelectPosition());
        RecyclerView.LayoutManager grid = right.getLayoutManager();
        linkage.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(root, R.id.tv_right) == 20);
        assertSame(grid, right.getLayoutManager()); // a next page keeps the list where it was
        assertEquals("/api/linkage_right?cid=2&page=2", last("/api/linkage_right"));
        // The third load toasts without a request. The count of 3 is cid 1 page 1, cid 2 page 1
        // and cid 2 page 2.
        linkage.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        assertEquals("已经是全部数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count("/api/linkage_right"));

        // Reselecting goes back to the first category at page 1, which is the fourth right-list
        // request.
        tab(1);
        waitFor(() -> count("/api/linkage_right") == 4 && rows(root, R.id.tv_right) == 10);
        assertEquals("/api/linkage_right?cid=1&page=1", last("/api/linkage_right"));
    }

    @Test
    public void goodsFirstAnswerFailedShowsErrorThenLoadMoreShowsTheList() throws Exception {
        // The first list answer is a 500, which must bring up the reload view.
        failList = true;
        NativeGoodsFragment goods = (NativeGoodsFragment) tab(2);
        View root = goods.getView();
        waitFor(() -> root.findViewById(R.id.reload) != null);
        // Load more after a failed first page asks page 1, not page 2.
        goods.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(root, R.id.recyclerView) == 10);
        assertEquals("/api/list?page=1", last("/api/list"));
    }

    @Test
    public void linkageDropsAPageOfTheCategoryLeftWhileItLoaded() throws Exception {
        NativeLinkageListFragment linkage = (NativeLinkageListFragment) tab(1);
        View root = linkage.getView();
        waitFor(() -> rows(root, R.id.tv_right) == 10);
        // The click below lands while page 2 of cid 1 is held back by the 500 ms delay.
        slowPage2 = true;
        linkage.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        ((RecyclerView) root.findViewById(R.id.rv_left)).getChildAt(1).performClick();
        waitFor(() -> count("/api/linkage_right") == 3);
        // 700 ms outlasts that delay, so the stale page has arrived and been handled before the
        // check.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView right = root.findViewById(R.id.tv_right);
        // Only cid 2's first page is shown; the late cid 1 page was not appended.
        assertEquals(10, rows(root, R.id.tv_right));
        assertEquals("c2p10", ((TextView) right.getChildAt(0).findViewById(R.id.linkage_title)).getText().toString());
        slowPage2 = false;
        // The next load asks cid 2 page 2, so the dropped page did not move cid 2's page counter.
        linkage.onLoadMore((RefreshLayout) root.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(root, R.id.tv_right) == 20);
        assertEquals("/api/linkage_right?cid=2&page=2", last("/api/linkage_right"));
    }

    @Test
    public void recreatedScreenKeepsEachTabsShownHomePage() throws Exception {
        // Rebuilds MainActivity from saved state. The restored home container must report the same
        // fragment by type as it shows.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ContainerFragment home = activity.getCurrentContainer();
        assertTrue(home.getFragmentByType().isAdded());
        assertSame(home.getFragmentByType(), home.getCurrentFragment());
    }

    @Test
    public void tabWalkKeepsPagesSubscribedAndLoginOnTheMemberTab() throws Exception {
        // Set before any tab is opened, so the first member answer is already logged out.
        loggedOut = true;
        tab(1);
        tab(2); // builds the member tab beside it, which answers logged out
        waitFor(() -> count("/api/member") == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the logged-out member answer, tab 2 still shows the goods page.
        assertTrue(activity.getCurrentContainer().getCurrentFragment() instanceof NativeGoodsFragment);

        Thread.sleep(1100); // the page drops member requests within 1 s of the last one
        tab(3);
        // Opening the member tab while logged out puts a WebFragment on top.
        waitFor(() -> activity.getCurrentContainer().getCurrentFragment() instanceof WebFragment);
        tab(0);
        assertEquals("首页", ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());
        RecyclerView home = activity.getCurrentContainer().getFragmentByType().getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> shown = home.getAdapter();
        EventBus.getDefault().post("reload"); // the left menu's 刷新: each answer gets a new adapter
        // A new adapter instance shows that the home page still handles the posted event after the
        // tab walk.
        waitFor(() -> home.getAdapter() != shown);
    }

    @Test
    public void memberShowsNameThenQuitReloadsLoggedOutAndOpensLogin() throws Exception {
        NativeMemberFragment member = (NativeMemberFragment) tab(3);
        View root = member.getView();
        TextView name = root.findViewById(R.id.userNameTxt2);
        waitFor(() -> "Tom".contentEquals(name.getText()));

        Thread.sleep(1100); // the page drops member requests within 1 s of the last one
        root.findViewById(R.id.quit).performClick();
        // Quit sends one /api/quit, which flips loggedOut. A second member request then shows the
        // logged-out text.
        waitFor(() -> count("/api/member") == 2 && "请登陆".contentEquals(name.getText()));
        assertEquals(1, count("/api/quit"));
        Fragment top = activity.getCurrentContainer().getCurrentFragment();
        assertTrue(top instanceof WebFragment);
        // The WebFragment on top must load the login URL from resources.
        assertEquals(activity.getString(R.string.nativeUserLoginUrl), top.getArguments().getString("url"));
    }
}
