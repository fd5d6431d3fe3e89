package com.lanrolix.http.utils;

import android.util.Log;

/** Debug and verbose logging, written only while DEBUG is on. */
public class LogUtil {

    public static boolean DEBUG = false;

    public static void LogDebug(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void LogVerbose(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.v(tag, String.valueOf(msg), tr);
        }
    }
}
