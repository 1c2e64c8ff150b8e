/*
 * Sets a sent text row's avatar when UserInfoCache returns the user, loading the avatar URL with
 * Glide as a bitmap over a gender-based placeholder. A null user leaves the avatar view unchanged.
 */
package com.galmeto.bangim.app.common.view;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;

class MessageImageLoader implements UserInfoCache.UserInfoListener {
    final BaseMessageAdapter.TextSendHolder holder;

    MessageImageLoader(final BaseMessageAdapter.TextSendHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(UserInfo user) {
        if (user != null) {
            Glide.with(holder.adapter.context).load(user.getAvatarUrl()).asBitmap()
                    .placeholder(holder.adapter.getDefaultAvatarRes(user.getGender()))
                    .into(holder.avatarView);
        }
    }
}
