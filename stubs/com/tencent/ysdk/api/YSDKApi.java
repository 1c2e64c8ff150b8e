// Stand-in for Tencent YSDK: the QQ/WeChat sign-in and pay entry. Neither QQ nor WeChat is installed here and nobody is
// signed in: login reports the platform's not-installed flag, the login record is empty and recharge
// answers unpaid (not signed in).
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

public class YSDKApi {
    /** eFlag values. */
    private static final int QQ_NOT_INSTALL = 1004;
    private static final int WX_NOT_INSTALL = 2000;
    private static final int LOGIN_TOKEN_INVALID = 3100;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static UserListener userListener;

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * Empty here, where YSDK takes the result of QQ's sign-in activity back into the SDK through
     * this call.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A start by QQ or WeChat would come in this intent; none does here. */
    public static void handleIntent(Intent intent) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.flag = platform == ePlatform.WX ? WX_NOT_INSTALL : QQ_NOT_INSTALL;
        ret.msg = platform + " is not installed";
        final UserListener listener = userListener;
        if (listener != null) {
            mainHandler.post(() -> listener.OnLoginNotify(ret));
        }
    }

    /**
     * Empty here, where YSDK clears the stored sign-in.
     */
    public static void logout() {
    }

    /** Fills ret with the stored sign-in; there is none, so it says not signed in. Returns the platform. */
    public static int getLoginRecord(UserLoginRet ret) {
        ret.ret = 1;
        ret.flag = LOGIN_TOKEN_INVALID;
        ret.msg = "not signed in";
        ret.platform = ePlatform.None.val();
        return ret.platform;
    }

    /**
     * Always false whatever platform is passed, where YSDK checks whether that app is installed on
     * the device.
     */
    public static boolean isPlatformInstalled(ePlatform platform) {
        return false;
    }

    /** The installed app's version; empty as none is installed. */
    public static String getPlatformAppVersion(ePlatform platform) {
        return "";
    }

    public static void queryUserInfo(ePlatform platform) {
        final UserRelationRet ret = new UserRelationRet();
        ret.platform = platform.val();
        ret.flag = LOGIN_TOKEN_INVALID;
        ret.msg = "not signed in";
        final UserListener listener = userListener;
        if (listener != null) {
            mainHandler.post(() -> listener.OnRelationNotify(ret));
        }
    }

    /** Answers unpaid: nobody is signed in to pay with. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExtInfo, final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.flag = LOGIN_TOKEN_INVALID;
        ret.msg = "not signed in";
        if (listener != null) {
            mainHandler.post(() -> listener.OnPayNotify(ret));
        }
    }
}
