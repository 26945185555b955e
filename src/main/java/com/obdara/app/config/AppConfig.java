package com.obdara.app.config;

import com.obdara.app.modes.HongbaoMode;
import com.obdara.app.utils.SafeStringList;

/**
 * Process-wide state shared across screens. Every field is static, so values outlive any single
 * activity and last until the process ends.
 */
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
    /**
     * -1 means no index has been set yet.
     */
    public static int currentIndex = -1;
    public static String currentUrlType = "";
    public static SafeStringList<String> openedUrls = new SafeStringList<>();
    public static String transferUrl = "";

    public static String adCountUrl = "http://api.adservice.example/adv/index/appcount?mark=7&type=100";
    public static boolean isPending = false;
    public static boolean isHandled = false;

    public static boolean needReloadResources = false;

    public static HongbaoMode hongbaoMode = new HongbaoMode();
}
