/*
 * Builds and caches one device snapshot holding build, screen, network, identifier and app fields,
 * collecting it lazily the first time getTInfo runs. init stores the given context in a static
 * field that getUserAgent reads later, so getUserAgent should run only after init has. Identifier
 * lookups are passed to DeviceIdUtil and the other TInfoUtil, with local helpers for the Android
 * ID and the user agent.
 */
package com.qq.e.o.simpl.impl.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.qq.e.o.s.i.u.TInfo;
import com.qq.e.o.utils.DeviceIdUtil;
import com.qq.e.o.utils.Utils;

public class TInfoUtil {
    private static TInfo mTInfo;
    private static Context mContext;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getAndroidId(Context context) {
        // Reads ANDROID_ID from Settings.System. Only when that is null or empty does it fall back
        // to the telephony device ID, and any exception during the fallback gives an empty string.
        String androidRealId = TInfoUtil.getAndroidRealId(context);
        if (TextUtils.isEmpty(androidRealId)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    return tm.getDeviceId();
                }
            } catch (Exception e) {
                return "";
            }
            return "";
        }
        return androidRealId;
    }

    private static String getAndroidRealId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    @SuppressLint("HardwareIds")
    private static String getLocalMacAddress(Context context) {
        String macAddress = "";
        // wifi mac地址
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
            if (wifiInfo == null) {
                return "";
            }
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception ignored) {

        }
        return macAddress;
    }

    /**
     * Only the first call builds the snapshot. Later calls return the same object whatever context
     * they pass in.
     */
    public static TInfo getTInfo(Context mContext) {
        if (mTInfo == null) {
            TInfoUtil.init(mContext);
        }
        return mTInfo;
    }

    public static String getUserAgent() {
        String ua = "";
        try {
            // Uses the context saved by init. If the WebView call throws, the JVM's http.agent
            // property is used instead.
            ua = WebSettings.getDefaultUserAgent(mContext);

        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }

        return ua;
    }

    @SuppressWarnings("deprecation")
    private static void init(Context mContext) {
        TInfoUtil.mContext = mContext;
        try {
            mTInfo = new TInfo();
            mTInfo.setBn(Build.BRAND);
            mTInfo.setHm(Build.PRODUCT);
            mTInfo.setHt(Build.MODEL);
            mTInfo.setOv(Build.VERSION.RELEASE);
        } catch (Exception e) {
            mTInfo.setHm("");
            mTInfo.setHt("");
            mTInfo.setOv("android");
        }
        // The OS code is always 0 in this snapshot.
        mTInfo.setOs(0);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mTInfo.setSw(dm.widthPixels);
        mTInfo.setSh(dm.heightPixels);
        mTInfo.setCh(Utils.getString(mContext, "YV92X2No"));
        mTInfo.setEi(com.qq.e.o.utils.TInfoUtil.getPhoneImei(mContext));
        mTInfo.setSi(DeviceIdUtil.getImsi(mContext));
        mTInfo.setNt(com.qq.e.o.utils.TInfoUtil.getNetworkType(mContext));
        mTInfo.setMac(DeviceIdUtil.getLocalMacAddress(mContext));
        mTInfo.setAndid(getAndroidId(mContext));
        mTInfo.setUa(getUserAgent());
        // The cast truncates density, so 2.75 is stored as 2. densityDpi, such as 440, is kept
        // exactly and stored as a string on the next line.
        mTInfo.setDpi((int) dm.density);
        mTInfo.setSmd(String.valueOf(dm.densityDpi));
        mTInfo.setPkg(mContext.getPackageName());
        mTInfo.setApnm(Utils.getAPPRealName(mContext));
        mTInfo.setAppid(Utils.getString(mContext, "YV92X2FwcF9pZA=="));
        mTInfo.setSvm("10.6.3.2");
    }


}
