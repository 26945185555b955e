/*
 * Checks device and request info gathering under a plain Application. It covers a device id of 40
 * uppercase hex characters, two TInfo builders fed from stored prefs and network state,
 * network-type codes and names, and ILog's on/off switch. net() sets both the ConnectivityManager
 * active network and the TelephonyManager network type through Robolectric shadows, so each case
 * controls what the code reads. Prefs are written and read through Utils with the keys exactly as
 * given.
 */
package com.qq.e.o;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.m2401612744.wcs.R;
import com.qq.e.o.data.model.TInfo;
import com.qq.e.o.utils.DeviceIdUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {
    /**
     * The same Application the shadows are set on, so the code under test sees them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // type < 0: no active network
    private void net(int type, int subtype) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        // The subtype is also set as the telephony network type, so code asking either service
        // sees the same mobile type.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(subtype);
    }

    @Test
    public void deviceIdIsStableAndUsesFallbackOnlyWithoutImei() {
        String a = DeviceIdUtil.getDeviceId(app, "fallback-a");
        // Forty uppercase hex characters, and the same value for the same fallback.
        assertTrue(a.matches("[0-9A-F]{40}"));
        assertEquals(a, DeviceIdUtil.getDeviceId(app, "fallback-a"));
        // Without READ_PHONE_STATE and a device id, the fallback feeds the result, so a different
        // fallback changes it.
        assertNotEquals(a, DeviceIdUtil.getDeviceId(app, "fallback-b"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
        // Once the permission is granted and a device id is set, the fallback no longer affects
        // the result.
        assertEquals(DeviceIdUtil.getDeviceId(app, "fallback-a"), DeviceIdUtil.getDeviceId(app, "fallback-b"));
    }

    @Test
    public void tInfoFilledFromPrefsAndNetwork_newUserFirstThenNot() {
        Utils.setString(app, "YV92X2FpZA==", "aid1");
        Utils.setString(app, "YV92X2No", "ch1");
        Utils.setString(app, "YV92X2Nw", "cid1");
        // Static field read by getTInfo; the oa1 in the expected string below comes from here.
        HXADConfig.oaId = "oa1";
        net(ConnectivityManager.TYPE_WIFI, 0);
        TInfo t = TInfoUtil.getTInfo(app);
        assertEquals(Build.MODEL, t.ht);
        assertEquals("android_" + Build.VERSION.RELEASE, t.ov);
        // Fields are joined with | so one assertion reports them all. The 3 matches the WiFi code
        // in networkTypeByConnection.
        assertEquals("aid1|ch1|cid1|oa1|3|1", t.aid + "|" + t.ch + "|" + t.cid + "|" + t.ei + "|" + t.nt + "|" + t.isn);
        assertEquals(app.getPackageName(), t.pkg);
        // getTInfo also stores the package name under this key.
        assertEquals(app.getPackageName(), Utils.getString(app, "YV92X2FwcF9wa2c="));

        TInfo[] got = new TInfo[1];
        // got[0] is read right after this call, so initNew must hand its result to the callback
        // before returning.
        TInfoUtil.initNew(app, x -> got[0] = x);
        // The getTInfo call above gave 1 in this field; a later call gives 0.
        assertEquals("0", got[0].isn);
        Utils.setString(app, "YV92X2No", "ch2");
        // A changed pref shows up in the next result, so the value is read again on each call.
        TInfoUtil.initNew(app, x -> got[0] = x);
        assertEquals("ch2", got[0].ch);

        // True on the first call for an identifier, false after that.
        assertTrue(TInfoUtil.isNewUser(app, "user_identifier"));
        assertFalse(TInfoUtil.isNewUser(app, "user_identifier"));
    }

    @Test
    public void adTInfoFilledFromDisplayPackageAndPrefs() {
        Utils.setString(app, "YV92X2No", "ch3");
        Utils.setString(app, "YV92X2FwcF9pZA==", "app3");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // A second TInfo type from another package, built by a different TInfoUtil.
        com.qq.e.o.s.i.u.TInfo t = com.qq.e.o.simpl.impl.utils.TInfoUtil.getTInfo(app);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(Build.BRAND, t.bn);
        // Screen fields must equal the display metrics, written as width x height @ dpi.
        assertEquals(dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi, t.sw + "x" + t.sh + "@" + t.smd);
        // LTE with the permission granted gives 5.
        assertEquals("ch3|app3|5", t.ch + "|" + t.appid + "|" + t.nt);
        assertEquals(app.getString(R.string.app_name), t.apnm);
        assertEquals(app.getPackageName(), t.pkg);
    }

    @Test
    public void networkTypeByConnection() {
        net(-1, 0);
        // With no active network, the code is 4 and the name is the string "null".
        assertEquals(4, TInfoUtil.getNetworkType(app));
        assertEquals("null", TInfoUtil.getCurrentNetworkType(app));
        net(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(3, TInfoUtil.getNetworkType(app));
        assertEquals("wifi", TInfoUtil.getCurrentNetworkType(app));
        net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(4, TInfoUtil.getNetworkType(app)); // no READ_PHONE_STATE
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Each pair is a telephony type and its expected code, with names matched by index.
        // UNKNOWN on mobile gives 4 and an empty name.
        int[][] cases = {{TelephonyManager.NETWORK_TYPE_GPRS, 1}, {TelephonyManager.NETWORK_TYPE_UMTS, 2},
                {TelephonyManager.NETWORK_TYPE_LTE, 5}, {TelephonyManager.NETWORK_TYPE_UNKNOWN, 4}};
        String[] names = {"2g", "3g", "4g", ""};
        for (int i = 0; i < cases.length; i++) {
            net(ConnectivityManager.TYPE_MOBILE, cases[i][0]);
            assertEquals(cases[i][1], TInfoUtil.getNetworkType(app));
            assertEquals(names[i], TInfoUtil.getCurrentNetworkType(app));
        }
    }

    @Test
    public void iLogWritesOnlyWhenEnabled() {
        // The flag is static: two calls log while it is true, and i runs after it is set false and
        // must not log.
        ILog.bEnableLog = true;
        ILog.e("boom");
        ILog.w("careful", new IllegalStateException());
        ILog.bEnableLog = false;
        ILog.i("quiet");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ILog.TAG);
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        // The error line carries a bracketed caller location naming this test file, then ends with
        // the message.
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("DeviceInfoTest.java") && logs.get(0).msg.endsWith("] boom"));
        // w logs the throwable it was given.
        assertNotNull(logs.get(1).throwable);
    }
}
