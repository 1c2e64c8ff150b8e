/*
 * Handles the reply to the signature request. A zero result code cancels the pending retry timer
 * and starts the IM login with the returned sig. Any other code asks LoginBusiness to schedule
 * another attempt. The stored userId and account let that retry, and the LoginImCallback created
 * here, repeat the same login.
 */
package com.galmeto.bangim.app.common;

import com.galmeto.bangim.sdk.business.login.ImLoginClient;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 获取到Sig 回调的处理
 */
class GetImSigCallback implements TaskCallback<GetImSigResponse> {

    final LoginBusiness business;
    final long userId;
    final String account;

    GetImSigCallback(LoginBusiness business, long userId, String account) {
        this.business = business;
        this.userId = userId;
        this.account = account;
    }

    @Override
    public void onResult(GetImSigResponse obj) {
        if (obj.getResultCode() == 0) {
            String sig = obj.getSig();
            LogUtils2.verbose(business.tag, "GetImSigTask HTTP_OK : " + sig);
            LogUtils2.verbose(business.tag, "loginIm , try " + business.retryCount);
            business.cancelRetryTimer();
            ImLoginClient.loginIm(ImUtils.toBangId(userId), sig, new LoginImCallback(this));
        } else {
            LogUtils2.error(business.tag, "GetImSigTask failed : " + obj.getResultCode());
            business.scheduleRetry(userId, account);
        }
    }

}
