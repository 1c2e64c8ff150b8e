/*
 * Thin wrappers over android.util.Log that write nothing unless the static Loggable switch, off by
 * default, is set.
 */
package com.torrenex.sdk.util;

import android.util.Log;

public class LogUtils {
    public static boolean Loggable = false;

    public static void info(String tag, String msg) {
        if (Loggable) {
            Log.i(tag, msg);
        }
    }

    /**
     * Formatting runs only when logging is on, so disabled calls skip the String.format cost, and
     * a bad format string throws only then.
     */
    public static void info(String tag, String msg, Object... args) {
        if (Loggable) {
            String fmt = String.format(msg, args);
            Log.i(tag, fmt);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (Loggable) {
            Log.i(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (Loggable) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (Loggable) {
            String fmt = String.format(msg, args);
            Log.d(tag, fmt);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (Loggable) {
            Log.d(tag, msg, tr);
        }
    }

    public static void debug(String tag, Throwable tr) {
        if (Loggable) {
            Log.d(tag, "", tr);
        }
    }
}
