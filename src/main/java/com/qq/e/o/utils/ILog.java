/*
 * Writes tagged log lines only while bEnableLog is true, prefixing each message with the thread
 * id, source file, line number and calling method pair. The flag is read once from the
 * configuration when the class loads, but it stays public and writable.
 */
package com.qq.e.o.utils;

import android.util.Log;

import com.qq.e.o.HXADConfig;

public final class ILog {
    public static final String TAG = "HX_LOG";

    public static boolean bEnableLog = HXADConfig.isLogger();

    public static void e(String sz) {
        if (!bEnableLog) {
            return;
        }
        Log.e(TAG, wrapLog(sz));
    }

    public static void e(String sz, Throwable throwable) {
        if (!bEnableLog) {
            return;
        }
        Log.e(TAG, wrapLog(sz), throwable);
    }

    public static String getRunInfo() {
        StringBuffer buf = null;
        try {
            // Frames counted from here: 0 is getRunInfo, 1 wrapLog, 2 the public log method, 3 the
            // code that logged and 4 that code's caller. The result looks like "12 | Foo.java | 40
            // | onCreate -> load()". A shorter stack throws, is caught and gives null, so the
            // prefix reads "[null]".
            StackTraceElement caller = new Exception().getStackTrace()[3];
            StackTraceElement upper = new Exception().getStackTrace()[4];
            buf = new StringBuffer(Thread.currentThread().getId() + "");
            buf.append(" | ");
            buf.append(caller.getFileName());
            buf.append(" | ");
            buf.append(caller.getLineNumber());
            buf.append(" | ");
            buf.append(upper.getMethodName());
            buf.append(" -> ");
            buf.append(caller.getMethodName());
            buf.append("()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf == null ? null : buf.toString();
    }

    public static void i(String sz) {
        if (!bEnableLog) {
            return;
        }
        Log.i(TAG, wrapLog(sz));
    }

    public static void p(Throwable th) {
        if (!bEnableLog) {
            return;
        }
    }

    public static void w(String sz) {
        if (!bEnableLog) {
            return;
        }
        Log.w(TAG, wrapLog(sz));
    }

    public static void w(String sz, Throwable throwable) {
        if (!bEnableLog) {
            return;
        }
        Log.w(TAG, wrapLog(sz), throwable);
    }

    public static String wrapLog(String sz) {
        return "[" + getRunInfo() + "] " + sz;
    }
}
