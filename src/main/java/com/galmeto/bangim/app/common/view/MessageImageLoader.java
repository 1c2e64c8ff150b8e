package com.galmeto.bangim.app.common.view;

import com.a.a.j_2;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;

/**
 * Avatar callback for a sent text row. A null user leaves the view unchanged.
 */
class MessageImageLoader implements UserInfoCache.UserInfoListener {
    final BaseMessageAdapter.TextSendHolder holder;

    MessageImageLoader(final BaseMessageAdapter.TextSendHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(UserInfo user) {
        if (user != null) {
            j_2.c(holder.adapter.context).a(user.getAvatarUrl()).h()
                    .a(holder.adapter.getDefaultAvatarRes(user.getGender()))
                    .a(holder.avatarView);
        }
    }
}
