package com.app.util;

import android.util.Log;

public class LogUtil {
    public static boolean DEBUG = true;

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}
