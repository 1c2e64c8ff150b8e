/*
 * Completes a UserInfoCache miss. On a zero result code, each returned user is stored under the
 * original lookup key and delivered to the listener on the main thread. Other codes are only
 * logged, so the listener never hears back.
 */
package com.galmeto.bangim.app.common;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

/**
 * 获取用户信息回调
 */
class UserInfoCallback implements TaskCallback<ImUserinfoResponse> {

    final UserInfoCache cache;
    final String cacheKey;
    final UserInfoCache.UserInfoListener listener;

    UserInfoCallback(UserInfoCache cache, String cacheKey, UserInfoCache.UserInfoListener listener) {
        this.cache = cache;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    @Override
    public void onResult(ImUserinfoResponse obj) {
        if (obj.getResultCode() == 0) {
            ArrayList<UserInfo> userInfos = obj.getUsers();
            for (UserInfo userInfo : userInfos) {
                cache.putCache(cacheKey, userInfo);
                // One notifier is posted for each returned user.
                cache.mainHandler.post(new UserInfoNotifier(this, userInfo));
            }
        } else {
            LogUtils2.error("UserInfoCache", "ImUserinfoTask failed : " + obj.getResultCode());
        }
    }

}
