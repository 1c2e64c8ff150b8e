/*
 * Connects UserInfoCache to NewsMessage. When user info arrives, applyProfile writes it into the
 * message, and then the ProfileUpdateCallback, if one was given, is told which message changed.
 */
package com.galmeto.meshow.news;

import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;

class ProfileCallbackAdapter implements UserInfoCache.UserInfoListener {
    final NewsMessage message;
    final NewsMessage.ProfileUpdateCallback callback;

    ProfileCallbackAdapter(NewsMessage message, NewsMessage.ProfileUpdateCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        message.applyProfile(userInfo);
        if (null != callback)
            callback.onProfileUpdated(message);
    }
}
