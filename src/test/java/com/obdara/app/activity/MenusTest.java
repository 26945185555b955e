/*
 * Puts a Gson-built UiConfig into the AppConfig singleton before building MainActivity, giving one
 * web tab at a.html, one top menu link and eleven left menu items; stop() restores the saved
 * config so later tests see the original. Each test opens the drawer and uses tap(), which clicks
 * a left menu row and runs the looper and computeScroll so the drawer settles. The tests cover web
 * navigation, scanning, the about screen, cache clearing, the browser chooser, the hongbao page,
 * quitting, URL items, the top menu and empty or bad item fields.
 */
package com.obdara.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.client.android.Intents;
import com.m2401612744.wcs.R;
import com.obdara.app.config.AppConfig;
import com.obdara.app.dialog.BrowserListDialog;
import com.obdara.app.dialog.LoadingDialog;
import com.obdara.app.fragment.WebFragment;
import com.obdara.app.uiconfig.UiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The left menu's items, the top menu and the web page, through MainActivity with a UI config whose
 * one tab is a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private static final String HOST = "http://127.0.0.1:8088/";
    /**
     * Left menu actions in order: 1 to 8, then 13, then the non-numeric x with a URL and an
     * invalid dividerColor, then an empty action.
     */
    private static final String UI = "{tabs:[{title:'W',url:'" + HOST + "a.html'}],"
            + "topMenu:[{title:'T',url:'" + HOST + "t.html'}],leftMenu:{items:["
            + "{action:'1'},{action:'2'},{action:'3'},{action:'4'},{action:'5'},{action:'6'},{action:'7'},"
            + "{action:'8'},{action:'13'},{action:'x',url:'" + HOST + "b.html',dividerColor:'blue-ish'},{action:''}]}}";
    /**
     * Row positions in that list: SCAN is action 1 at 0, up to QUIT as action 8 at 7; HONGBAO is
     * action 13 at 8, LINK is the x item at 9 and EMPTY is the last at 10.
     */
    private static final int SCAN = 0, ABOUT = 1, CACHE = 2, BROWSER = 3, FORWARD = 4, BACK = 5, RELOAD = 6,
            QUIT = 7, HONGBAO = 8, LINK = 9, EMPTY = 10;

    private AppConfig config;
    private UiConfig savedUi;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void start() {
        config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        // Saved so stop() can restore it; otherwise the singleton would carry this config into
        // later tests.
        savedUi = config.uiConfig;
        config.uiConfig = new Gson().fromJson(UI, UiConfig.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
    }

    @After
    public void stop() {
        controller.destroy();
        config.uiConfig = savedUi;
    }

    private void tap(int position) {
        ListView list = activity.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // One second of looper time lets the click's posted work and the drawer's close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // ends the drawer's slide, as drawing would
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView page() {
        return activity.getWebFragment().getWebView();
    }

    @Test
    public void webPageLoadsItsUrlAndMenuGoesBackForwardAndReloads() {
        assertEquals(HOST + "a.html", page().getUrl());
        page().loadUrl(HOST + "b.html");
        shadowOf(page()).pushEntryToHistory(HOST + "a.html"); // the history a device's loads leave
        shadowOf(page()).pushEntryToHistory(HOST + "b.html");
        // With b.html last in the history, BACK must land on a.html and FORWARD must return to
        // b.html.
        tap(BACK);
        assertEquals(HOST + "a.html", page().getUrl());
        tap(FORWARD);
        assertEquals(HOST + "b.html", page().getUrl());
        tap(RELOAD);
        assertEquals(1, shadowOf(page()).getReloadInvocations());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void scanOpensTheScannedLink() {
        tap(SCAN);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Scanning starts the ZXing capture activity for a result; a RESULT_OK answer carrying
        // s.html as the scan result must load that page in the web fragment.
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, HOST + "s.html"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOST + "s.html", activity.getWebFragment().getUrl());
    }

    @Test
    public void itemsOpenScreensDialogsAndQuit() throws Exception {
        tap(ABOUT);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(android.R.id.content);
        // AboutActivity, built from the started intent, shows the app name and a version line as
        // its first content child.
        assertEquals(activity.getString(R.string.app_name) + "\n版本 1.0", ((TextView) content.getChildAt(0)).getText().toString());

        tap(CACHE);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The cache item must have shown a LoadingDialog and dismissed it again, and must have
        // cleared the web view's cache.
        assertTrue(loading instanceof LoadingDialog && shadowOf(loading).hasBeenDismissed());
        assertTrue(shadowOf(page()).wasClearCacheCalled());

        tap(BROWSER);
        BrowserListDialog browsers = (BrowserListDialog) activity.getSupportFragmentManager().findFragmentByTag("browser");
        // The private url field is read by reflection to check that the chooser got the current
        // page, a.html.
        Field url = BrowserListDialog.class.getDeclaredField("url");
        url.setAccessible(true);
        assertEquals(HOST + "a.html", url.get(browsers));

        tap(HONGBAO); // the red-envelope page of the shipped settings
        Intent hongbao = shadowOf(activity).getNextStartedActivity();
        assertEquals(HOST + "hongbao.html", hongbao.getStringExtra("url"));
        assertEquals("领红包", hongbao.getStringExtra("titleText"));
        // Action 13 starts a page with url and titleText extras and also leaves an alert dialog
        // showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        tap(QUIT);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOfItemsAndTopMenuOpenAsPages() {
        tap(LINK); // the action "x" is not a number: the item's URL opens
        assertEquals(HOST + "b.html", activity.getWebFragment().getUrl());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // nav_more shows the top menu; measuring and laying it out by hand creates its first row
        // so it can be clicked.
        activity.findViewById(R.id.nav_more).performClick();
        RecyclerView topMenu = activity.findViewById(R.id.top_menu);
        topMenu.measure(0, 0);
        topMenu.layout(0, 0, 400, 400);
        topMenu.getChildAt(0).findViewById(R.id.rlView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOST + "t.html", activity.getWebFragment().getUrl());
        // Picking a top menu link hides the menu again.
        assertEquals(View.GONE, topMenu.getVisibility());
    }

    @Test
    public void emptyUrlDoesNothingAndBadDividerColourIsTransparent() {
        // Comparing the page count of the current tab before and after shows that the empty item
        // adds no page, and the drawer stays open.
        int pages = activity.getCurrentContainer().getChildFragmentManager().getFragments().size();
        drawer.openDrawer(GravityCompat.START, false);
        tap(EMPTY);
        assertEquals(pages, activity.getCurrentContainer().getChildFragmentManager().getFragments().size());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ListView list = activity.findViewById(R.id.listView);
        View divider = list.getAdapter().getView(LINK, null, list).findViewById(R.id.ivDivider);
        assertEquals(View.VISIBLE, divider.getVisibility());
        // The invalid dividerColor blue-ish gives colour 0, which is transparent, while the
        // divider stays visible.
        assertEquals(0, ((ColorDrawable) divider.getBackground()).getColor());
    }

    @Test
    public void webActivityShowsTheGivenPage() {
        // WebActivity takes the text for web_title and the URL for the WebFragment in
        // web_container from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", HOST + "h.html").putExtra("titleText", "红包");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("红包", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        WebFragment page = (WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.web_container);
        assertEquals(HOST + "h.html", page.getUrl());
    }
}
