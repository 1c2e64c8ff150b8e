/*
 * Thin static calls into the SDK's TIMManager login and logout; results arrive only through the
 * given TIMCallBack, never as return values.
 */
package com.galmeto.bangim.sdk.business.login;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * IM SDK 登录/登出
 */
public class ImLoginClient {

    /**
     * @param identifier IM id (ImUtils.toBangId)
     * @param userSig    服务器签发的 sig
     */
    public static void loginIm(String identifier, String userSig, TIMCallBack callback) {
        // Returns at once; success or failure is reported later through callback.
        TIMManager.getInstance().login(identifier, userSig, callback);
    }

    public static void logout(TIMCallBack callback) {
        TIMManager.getInstance().logout(callback);
    }
}
