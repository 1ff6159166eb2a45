package com.dramevio.Ferguson.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used across the app.
 */
public class LogUtil {

    private static final String TAG = "Ferguson";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Uses the simple class name of the caller as the tag, e.g. LogUtil.i(this, "...").
     */
    public static void i(Object caller, String msg) {
        i(caller.getClass().getSimpleName(), msg);
    }

    public static void info(String msg) {
        i(TAG, msg);
    }
}
