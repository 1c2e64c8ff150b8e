/*
 * Sets the IM SDK's log level and then initialises the SDK with the given context, so the level is
 * in force before init runs.
 */
package com.galmeto.bangim.im.service.sdk;

import android.content.Context;

import com.galmeto.bangim.im.util.IMLogger;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

/**
 * IM SDK 初始化
 */
public class ImSdkInitializer {

    /**
     * @param logLevel TIMLogLevel 的序号（见 ImConfig.logLevel）
     */
    public static void init(Context context, int logLevel) {
        IMLogger.info("ImSdkInitializer", "init sdk, log level " + logLevel);
        // logLevel is used as an index into TIMLogLevel.values(), so a value below zero or past
        // the last constant throws ArrayIndexOutOfBoundsException before init is reached.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[logLevel]);
        TIMManager.getInstance().init(context);
    }
}
