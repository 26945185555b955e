/*
 * Builds request snapshots describing the device, network, app and install, and offers standalone
 * network-type and package-version helpers. getTInfo lazily builds one cached snapshot through
 * init. initNew keeps a second cached snapshot that it builds fully once and partly refreshes on
 * later calls before passing it to a callback. Both builders read stored preference values through
 * Utils, save the package name on first use and record first-install state with a lock file in the
 * app's files directory.
 */
package com.qq.e.o.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.qq.e.o.HXADConfig;
import com.qq.e.o.data.model.TInfo;

import java.io.File;
import java.io.IOException;

public class TInfoUtil {

    private static TInfo mTInfo;
    private static TInfo mTInfoNew;

    /**
     * Returns a label rather than a code: "null" when there is no active network, "wifi", or "2g"
     * to "5g" from the mobile subtype. Other connection types and unlisted subtypes leave the
     * empty string.
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        String networkType = "";
        if (networkInfo == null) {
            networkType = "null";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    networkType = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    networkType = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    networkType = "4g";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    networkType = "5g";
                    break;
            }
        }
        return networkType;
    }

    /**
     * Numeric codes are 0 for other connection types, 1 for 2G, 2 for 3G, 3 for Wi-Fi, 4 for
     * unknown and 5 for 4G. A missing manager, no active network, no READ_PHONE_STATE permission
     * or an exception while reading all map to 4.
     */
    public static byte getNetworkType(Context context) {
        byte netState;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 4;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 4;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return 4;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ILog.e("没有权限无法读取手机数据网络类型");
                return 4;
            }
            int networkType;
            try {
                networkType = manager.getNetworkType();
            } catch (Exception e) {
                ILog.e("读取手机数据网络类型出错");
                return 4;
            }
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    netState = 1; // 2G
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    netState = 2; // 3G
                    break;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netState = 5; // 4G
                    break;

                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    netState = 4;
                    break;
                default:
                    // Unlisted mobile types pass through as their raw value cast to byte, so
                    // NETWORK_TYPE_NR (20) is reported as 20.
                    netState = (byte) networkType;
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netState = 3; // wifi
        } else {
            netState = 0;
        }

        return netState;
    }

    public static int getPackageVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The version code falls back to 0, and in the next method the version name falls back
            // to an empty string, when the package lookup throws.
            versionCode = info.versionCode;
        } catch (Exception ignored) {
        }
        return versionCode;
    }

    public static String getPackageVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception ignored) {
        }
        return versionName;
    }

    public static String getPhoneImei(Context context) {
        String imei = DeviceIdUtil.getImei(context);
        // An empty IMEI, for example after the telephony read threw, is replaced by the OAID from
        // the configuration class.
        if (imei.isEmpty()) {
            imei = HXADConfig.getOaId();
        }
        return imei;
    }

    public static TInfo getTInfo(Context mContext) {
        // Built once, so later calls return the cached object even if the network type has changed
        // since.
        if (mTInfo == null) {
            TInfoUtil.init(mContext);
        }
        return mTInfo;
    }

    @SuppressWarnings("deprecation")
    private static void init(Context mContext) {
        try {
            mTInfo = new TInfo();
            mTInfo.setHm(Build.PRODUCT);
            mTInfo.setHt(Build.MODEL);
            // The OS version is prefixed here, so release 13 is sent as "android_13".
            mTInfo.setOv("android_" + Build.VERSION.RELEASE);
        } catch (Exception e) {
            mTInfo.setHm("");
            mTInfo.setHt("");
            mTInfo.setOv("android");
        }

        mTInfo.setAid(Utils.getString(mContext, "YV92X2FpZA=="));
        mTInfo.setCh(Utils.getString(mContext, "YV92X2No"));
        mTInfo.setCid(Utils.getString(mContext, "YV92X2Nw"));
        mTInfo.setNt(getNetworkType(mContext));

        // A stored package name takes priority over the live one. On the first run the live name
        // is saved, so later runs reuse the stored value.
        String packageName = Utils.getString(mContext, "YV92X2FwcF9wa2c=");
        if (TextUtils.isEmpty(packageName)) {
            packageName = mContext.getPackageName();
            Utils.setString(mContext, "YV92X2FwcF9wa2c=", packageName);
        }
        ILog.i("packageName : " + packageName);
        mTInfo.setPkg(packageName);
        // Only the version code is sent, as a decimal string.
        mTInfo.setApv(getPackageVersionCode(mContext) + "");
        mTInfo.setSvm("10.6.3.2");
        mTInfo.setEi(getPhoneImei(mContext));
        mTInfo.setSi(DeviceIdUtil.getImsi(mContext));
        // isNewUser creates the lock file, so this is "1" only on the first check after the lock
        // file is absent.
        mTInfo.setIsn(isNewUser(mContext) ? "1" : "0");
    }

    /**
     * The first call fills a full snapshot. Later calls refresh only the three stored preference
     * values and the IMEI, keeping the network type and other fields from the first call. The
     * callback runs synchronously on the caller's thread before this method returns.
     */
    public static void initNew(Context mContext, TInfoCallback callback) {
        if (mTInfoNew == null) {
            try {
                mTInfoNew = new TInfo();
                mTInfoNew.setHm(Build.PRODUCT);
                mTInfoNew.setHt(Build.MODEL);
                mTInfoNew.setOv("android_" + Build.VERSION.RELEASE);
            } catch (Exception e) {
                mTInfoNew.setHm("");
                mTInfoNew.setHt("");
                mTInfoNew.setOv("android");
            }

            mTInfoNew.setAid(Utils.getString(mContext, "YV92X2FpZA=="));
            mTInfoNew.setCh(Utils.getString(mContext, "YV92X2No"));
            mTInfoNew.setCid(Utils.getString(mContext, "YV92X2Nw"));
            mTInfoNew.setNt(getNetworkType(mContext));

            String packageName = Utils.getString(mContext, "YV92X2FwcF9wa2c=");
            if (TextUtils.isEmpty(packageName)) {
                packageName = mContext.getPackageName();
                Utils.setString(mContext, "YV92X2FwcF9wa2c=", packageName);
            }
            ILog.i("packageName : " + packageName);
            mTInfoNew.setPkg(packageName);
            mTInfoNew.setApv(getPackageVersionCode(mContext) + "");
            mTInfoNew.setSvm("10.6.3.2");
            mTInfoNew.setEi(getPhoneImei(mContext));
            mTInfoNew.setSi(DeviceIdUtil.getImsi(mContext));
            // This shares the lock file with init, so if init already ran in this install it
            // evaluates to "0".
            mTInfoNew.setIsn(isNewUser(mContext) ? "1" : "0");
        } else {
            mTInfoNew.setAid(Utils.getString(mContext, "YV92X2FpZA=="));
            mTInfoNew.setCh(Utils.getString(mContext, "YV92X2No"));
            mTInfoNew.setCid(Utils.getString(mContext, "YV92X2Nw"));
            mTInfoNew.setEi(getPhoneImei(mContext));
        }
        callback.onSuccess(mTInfoNew);
    }


    /**
     * 判断是否是新用户
     *
     * @param context
     * @return true:当前安装用户是新用户，false:当前安装非新用户
     */
    private static boolean isNewUser(Context context) {
        boolean result;
        // The lock file sits at filesDir/user_identifier.lock. If it exists, this install has
        // already been counted.
        File userIdentifierLock = new File(context.getFilesDir().getAbsolutePath() + File.separator + "user_identifier.lock");
        if (userIdentifierLock.exists()) {
            result = false;
        } else {
            try {
                // createNewFile returns true only if this call created the file, so a file created
                // in between gives false. On IOException the stored preference flag decides
                // instead.
                result = userIdentifierLock.createNewFile();
            } catch (IOException e) {
                result = isNewUser(context, "user_identifier");
                e.printStackTrace();
            }
        }
        ILog.i("isNewUser: " + result);
        return result;
    }

    public static boolean isNewUser(Context context, String key) {
        // When the stored flag is not set, the first call for a key sets it and reports a new
        // user. Every later call for that key reports not new.
        boolean res = Utils.getBoolean(context, key);
        if (res) {
            return false;
        } else {
            Utils.setBoolean(context, key, true);
            return true;
        }
    }

    public interface TInfoCallback {
        void onSuccess(TInfo tInfo);
    }

}
