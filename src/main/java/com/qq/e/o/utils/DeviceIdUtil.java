/*
 * Collects hardware and telephony identifiers with fallbacks, returning empty strings (or possibly
 * null for the IMSI) where lookups fail instead of throwing. getDeviceId joins the IMEI, Android
 * ID, serial and a build-derived UUID into one string. It hashes that string with SHA-1 and
 * hex-encodes it, falling back to a random UUID if hashing yields nothing. The other methods are
 * separate lookups that the snapshot builders also call directly.
 */
package com.qq.e.o.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {
    private static String bytesToHex(byte[] hashBytes) {
        StringBuilder sb = new StringBuilder();
        for (byte hashByte : hashBytes) {
            // Masking with 0xff maps a signed byte to 0..255, so byte -1 becomes "ff" and byte 10
            // becomes "a", which is padded to "0a". The result is upper-cased, so a 20-byte SHA-1
            // digest gives 40 characters.
            String hex = Integer.toHexString(0xff & hashByte);
            if (hex.length() == 1)
                sb.append("0");
            sb.append(hex);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId(Context context, String deviceId) {
        StringBuilder sbInput = new StringBuilder();
        String imei = getImei(context);
        String androidId = getAndroidId(context);
        String serial = getSerial();
        // Dashes are stripped from the UUID. If getDeviceUUID failed, it returns an empty string
        // and nothing is appended for this slot.
        String deviceUUID = getDeviceUUID().replace("-", "");
        // The caller's deviceId stands in for the IMEI only when the IMEI is empty. The separator
        // after this slot is always added, so the joined input looks like
        // "imei|androidId|serial|uuid". An absent Android ID or serial is skipped together with
        // its separator.
        if (imei.length() > 0) {
            sbInput.append(imei);
        } else {
            sbInput.append(deviceId);
        }
        sbInput.append("|");
        if (androidId != null && androidId.length() > 0) {
            sbInput.append(androidId);
            sbInput.append("|");
        }
        if (serial != null && serial.length() > 0) {
            sbInput.append(serial);
            sbInput.append("|");
        }
        if (deviceUUID.length() > 0) {
            sbInput.append(deviceUUID);
        }
        if (sbInput.length() > 0) {
            try {
                // If SHA-1 is unavailable, getHashByString returns an empty array and the hex
                // string is empty. Control then falls through to a random 32-character UUID, which
                // differs on every call.
                byte[] hashBytes = getHashByString(sbInput.toString());
                String id = bytesToHex(hashBytes);
                if (id.length() > 0) {
                    return id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return UUID.randomUUID().toString().replace("-", "");
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceUUID() {
        try {
            // The seed is the fixed prefix followed by eight digits, each the length mod 10 of a
            // Build field. For example, a BRAND of "google" (length 6) contributes the digit 6.
            String dev = "3883756" +
                    Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.SERIAL.length() % 10;
            // The seed's hashCode supplies the high 64 bits and the serial's hashCode the low 64
            // bits. The result is therefore the same on every call while the build fields stay
            // unchanged.
            return new UUID(dev.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] getHashByString(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();
            md.update(content.getBytes(StandardCharsets.UTF_8));
            return md.digest();
        } catch (Exception ignored) {

        }
        // On digest failure this returns an empty array rather than null.
        return "".getBytes();
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                imei = telephonyManager.getDeviceId();
            } catch (Exception ignored) {
            }
        }
        // Never returns null: a missing manager, an exception such as a permission denial, or a
        // null result all give an empty string.
        if (imei == null) imei = "";
        return imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The standard lookup runs first. If it is empty, the reflective dual-SIM method is
            // tried with slot 1, then slot 0. getMethod throws when the method is absent rather
            // than returning null, and both Exception and Error are swallowed.
            imsi = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(imsi)) {
                Method method = telephonyManager.getClass().getMethod("getSubscriberIdGemini", int.class);
                if (method != null) {
                    imsi = (String) method.invoke(telephonyManager, 1);
                    if (imsi == null) {
                        imsi = (String) method.invoke(telephonyManager, 0);
                    }
                }
            }
        } catch (Exception | Error ignored) {
        }
        // A second fallback goes through the phone_msim service, again trying slot 1 before slot
        // 0. The result can still be null.
        if (TextUtils.isEmpty(imsi)) {
            try {
                Class<?> c = Class.forName("android.telephony.MSimTelephonyManager");
                Object msimTelephonyService = context.getSystemService("phone_msim");
                Method method = c.getMethod("getSubscriberId", int.class);
                imsi = (String) method.invoke(msimTelephonyService, 1);
                if (TextUtils.isEmpty(imsi)) {
                    imsi = (String) method.invoke(msimTelephonyService, 0);
                }
            } catch (Exception ignored) {
            }
        }
        return imsi;
    }

    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        String macAddress = "";
        try {
            // From M onward, every interface's hardware address is formatted as colon-separated
            // upper-case hex. For example, bytes 02 00 00 00 00 00 become "02:00:00:00:00:00" once
            // the trailing colon is removed. Only the interface named wlan0 is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Enumeration<NetworkInterface> en;
                String name;
                en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface nif = en.nextElement();
                    byte[] address = nif.getHardwareAddress();
                    if (address == null || address.length == 0) {
                        continue;
                    }
                    StringBuilder strBuilder = new StringBuilder();
                    for (byte b : address) {
                        strBuilder.append(String.format("%02X:", b));
                    }
                    if (strBuilder.length() > 0) {
                        strBuilder.deleteCharAt(strBuilder.length() - 1);
                    }
                    name = nif.getName();
                    if (name.equals("wlan0")) {
                        macAddress = strBuilder.toString();
                    }
                }
            } else {
                // Before M, the MAC comes from the current Wi-Fi connection info. It stays empty
                // if the manager or the info is missing.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = null;
                if (wifiManager != null) {
                    wifiInfo = wifiManager.getConnectionInfo();
                }
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (SocketException ignored) {
        }
        return macAddress;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerial() {
        String serial = "";
        // Q and above leave the serial empty. O through P use Build.getSerial and swallow its
        // exceptions, and older releases read Build.SERIAL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                serial = Build.SERIAL;
            } else {
                try {
                    serial = Build.getSerial();
                } catch (Exception ignored) {

                }
            }
        }
        // The literal "unknown" is turned into an empty string, so callers only need to test for
        // emptiness.
        return "unknown".equals(serial) ? "" : serial;
    }

}
