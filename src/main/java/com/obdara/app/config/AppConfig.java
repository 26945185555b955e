/*
 * Holds the app's settings in two forms: static fields that any class reads and writes as shared
 * process-wide state, and instance fields filled from assets/app_config.json. getInstance parses
 * that file on its first successful call, maps the whole object onto a new AppConfig with Gson,
 * and replaces the static hongbaoMode when the JSON has that key. Later calls return the same
 * instance without reading the file again. Nothing here synchronizes the static fields; only
 * getInstance is synchronized.
 */
package com.obdara.app.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdara.app.modes.HongbaoMode;
import com.obdara.app.uiconfig.UiConfig;
import com.obdara.app.utils.SafeStringList;

import java.io.InputStreamReader;
import java.io.Reader;

public class AppConfig {

    public static String domain;
    public static int appId = 1;
    public static String version = "1";
    public static String packageName;
    public static String currentSelectName;
    public static Object jsSelectedValue;
    public static String scanUrl = "";
    public static String firstClickUrl = "";
    public static String wechatPayOrderNo = "";
    public static String cachedValue = "";
    public static int currentIndex = -1;
    public static String currentUrlType = "";
    public static SafeStringList<String> openedUrls = new SafeStringList<>();
    public static String transferUrl = "";

    public static String adCountUrl = "http://api.adservice.example/adv/index/appcount?mark=7&type=100";
    public static boolean isPending = false;
    public static boolean isHandled = false;

    public static boolean needReloadResources = false;

    /**
     * Default instance, used until getInstance finds a "hongbaoMode" key; AdDialog reads its
     * countdown from here, so the JSON value applies only after getInstance has run.
     */
    public static HongbaoMode hongbaoMode = new HongbaoMode();

    /**
     * Stays null until a read succeeds, so after a failed read the next call tries the file again.
     */
    private static AppConfig instance;

    /**
     * Gson fills these by matching JSON keys to field names; a key that is absent leaves the Java
     * default (false, null or 0).
     */
    public boolean openExternalBrowser;
    public String webviewType;
    public boolean showLoading;
    public String loadingImage;
    public String leftMenuBgType;
    public int leftMenuBgRes;
    public boolean showLeftMenuHeader;
    public String leftMenuHeaderIcon;
    public UiConfig uiConfig;
    public boolean refreshHeaderHeight;
    public boolean nativeNavShow;
    public String nativeNavBgColor, nativeNavTitleColor, nativeNavLeftIcon, nativeNavLeftUrl, nativeNavRightIcon, nativeNavRightUrl;
    public String nativeNavStatusBar;
    public boolean mainRefreshEnabled;
    public boolean mainNavShow;
    public String mainNavColor, mainNavTextColor, mainNavLeftIcon, mainNavRightIcon, mainNavRightLink;
    public boolean linkageNavShow;
    public String linkageNavColor, linkageNavTextColor, linkageNavLeftIcon, linkageNavRightIcon, linkageNavRightLink;
    public String memberStyle;
    public boolean refreshEnabled;
    public boolean memberNavHide;
    public String memberNavBgColor, memberNavTextColor, memberNavLeftMenu, memberNavRightMenu, memberNavLineColor, memberNavStyle;

    /**
     * The app's settings, read once from assets/app_config.json.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            // try-with-resources closes the asset stream even when parsing throws, and the file is
            // decoded as UTF-8 whatever the platform default is.
            try (Reader reader = new InputStreamReader(context.getAssets().open("app_config.json"), "UTF-8")) {
                // Parsed once into a tree so the full object and the hongbaoMode subtree come from
                // one read; a root that is not an object throws here and is wrapped below.
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                instance = new Gson().fromJson(json, AppConfig.class);
                // Gson skips static fields: the red-envelope settings are read on their own.
                if (json.has("hongbaoMode")) {
                    hongbaoMode = new Gson().fromJson(json.get("hongbaoMode"), HongbaoMode.class);
                }
            } catch (Exception e) {
                // A missing asset or malformed JSON becomes an unchecked exception, so callers
                // such as LoadingDialog fail at once instead of getting a null config.
                throw new IllegalStateException("assets/app_config.json cannot be read", e);
            }
        }
        return instance;
    }
}
