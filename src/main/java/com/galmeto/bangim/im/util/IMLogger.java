/*
 * Static pass-throughs that hand each tag and message unchanged to the LogUtils2 method of the
 * same name; no filtering, formatting or state is added here.
 */
package com.galmeto.bangim.im.util;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * IM 模块日志，转到 LogUtils2
 */
public class IMLogger {

    /**
     * log and v sit beside verbose and the named levels, and each only forwards to its LogUtils2
     * counterpart, so any level behaviour comes from there.
     */
    public static void log(String tag, String msg) {
        LogUtils2.log(tag, msg);
    }

    public static void v(String tag, String msg) {
        LogUtils2.v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        LogUtils2.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils2.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils2.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils2.error(tag, msg);
    }
}
