/*
 * A static logging facade: each long-named level method calls one android.util.Log function, and
 * the short names delegate to those methods, so a change made in a long method also reaches its
 * alias.
 */
package com.galmeto.kkcommon.util;

import android.util.Log;

/**
 * The app's log helper: every level writes through android.util.Log under the caller's tag.
 */
public class LogUtils2 {

    private static String text(Object msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        return String.valueOf(msg);
    }

    public static void verbose(String tag, Object msg) {
        Log.v(tag, text(msg));
    }

    public static void v(String tag, Object msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    /**
     * Logs at debug level, the same as debug and d.
     */
    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void i(String tag, Object msg) {
        info(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    public static void critical(String tag, Object msg) {
        // Uses Log.wtf, the platform level above error.
        Log.wtf(tag, text(msg));
    }
}
