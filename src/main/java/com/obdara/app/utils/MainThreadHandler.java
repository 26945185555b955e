package com.obdara.app.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    /**
     * A handler that runs what it is given on the main thread.
     */
    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
