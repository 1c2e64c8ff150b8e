/*
 * Reacts to the IM logout. A failure is only logged, leaving local IM state in place. Success logs
 * out the IM initializer for the current user and then clears the stores, friendship data and
 * conversation list.
 */
package com.galmeto.bangim.app.common;

import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.im.service.event.ImStore;
import com.galmeto.bangim.message.FriendshipManager;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.TIMCallBack;

/**
 * 登出IM回调
 */
class LogoutCallback implements TIMCallBack {

    final LoginBusiness business;

    LogoutCallback(LoginBusiness business) {
        this.business = business;
    }

    @Override
    public void onError(int i, String s) {
        LogUtils2.error(business.tag, "LoginBusiness.logout onError " + i + " , " + s);
    }

    @Override
    public void onSuccess() {
        LogUtils2.verbose(business.tag, "  LoginBusiness.logout onSuccess");
        // The id is rebuilt from the stored settings user, not from LoginBusiness.
        ImInitializer.logout(ImUtils.toBangId(UserSettings.getInstance().getUserId()));
        ImStore.getInstance().clear();
        FriendshipManager.getInstance().release();
        ConversationListManager.getInstance().clear();
    }

}
