/*
 * Receives the outcome of the IM login started by GetImSigCallback and updates the shared
 * LoginBusiness state, reaching it and the user details through the request that created it.
 */
package com.galmeto.bangim.app.common;

import com.galmeto.bangim.BangIm;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.TIMCallBack;

/**
 * 登录IM回调
 */
class LoginImCallback implements TIMCallBack {

    final GetImSigCallback request;

    LoginImCallback(GetImSigCallback request) {
        this.request = request;
    }

    @Override
    public void onError(int i, String s) {
        request.business.loggedIn = false;
        // A toast with the SDK error code appears only when the extra setting equals "108".
        if ("108".equals(UserSettings.getInstance().getExtraTextA())) {
            CommonUtils.showShortToast(BangIm.getContext(), "IM login failed:" + i);
        }
        for (LoginBusiness.LoginListener listener : request.business.listeners) {
            listener.onLoginFailed();
        }
        // Listeners hear of the failure before the next attempt is scheduled for the same user and
        // account.
        request.business.scheduleRetry(request.userId, request.account);
    }

    @Override
    public void onSuccess() {
        LogUtils2.verbose(request.business.tag, "  LoginBusiness.loginIm onSuccess");
        request.business.loggedIn = true;
        request.business.retryCount = 0;
        for (LoginBusiness.LoginListener listener : request.business.listeners) {
            listener.onLoginSuccess();
        }
        request.business.onLoginComplete();
    }

}
