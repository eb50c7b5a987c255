/*
 * Wraps android.util.Log so that debug and error lines are written only while DEBUG is true.
 */
package com.app.util;

import android.util.Log;

public class LogUtil {
    /**
     * Public and mutable, so any code can turn logging off at run time.
     */
    public static boolean DEBUG = true;

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}
