/*
 * Declares every page-to-screen request as a default method, so an implementer overrides only the
 * ones it handles. The arguments arrive as the page sent them, mostly as strings, and nothing here
 * checks or parses them.
 */
package com.obdara.app.browser.listeners;

/**
 * Callbacks a web page's script asks of the screen that shows it. A screen overrides the ones it
 * acts on; the others do nothing.
 */
public interface WebViewJavaScripteCallback {

    /**
     * Every default body is empty, so a request that no screen handles is dropped without any
     * error.
     */
    default void controlNavigatorLayout(String color, String title) {
    }

    default void controlBottomTabLayout(boolean show, String url, String row) {
    }

    default void controlLeftMenuLayout(String show) {
    }

    default void onTabBarColor(String colorValue, String titleValue, boolean isWhite) {
    }

    default void onJsRefreshEnable(String value, String mainFragmentId) {
    }

    default void onImageClick(String imageUrl) {
    }

    default void onJsTitleName(String nativeTitle, String navTitle) {
    }

    default void onJsNavBarAlpha(String value, String url) {
    }

    default void onJsTabbarAlpha(String value, String url, boolean isShow) {
    }

    default void onAwakeOtherBrowser(String url) {
    }

    default void onFingerprint(String js) {
    }

    default void onScreenOrientation(String state) {
    }

    default void onStepNum(String number) {
    }

    default void onSetDrawerLayout(String state) {
    }

    default void onSetStateBarColor(String colorStr, String inputColor, boolean isBackground) {
    }

    default void onHideState(String state) {
    }

    default void controlNavLeftMenu(String leftMenuTitle, String icon, String url) {
    }

    default void controlNavRightMenu(String show, String color, String url) {
    }

    default void onHistoryBack() {
    }
}
