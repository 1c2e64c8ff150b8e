/*
 * Sets a received text row's avatar once UserInfoCache returns the sender's info, using Glide with
 * a gender-based placeholder. A null user leaves the avatar view as it was.
 */
package com.galmeto.bangim.app.common.view;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;

class PeerImageLoader implements UserInfoCache.UserInfoListener {
    final BaseMessageAdapter.TextReceiveHolder holder;

    PeerImageLoader(final BaseMessageAdapter.TextReceiveHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(UserInfo user) {
        if (user != null) {
            Glide.with(this.holder.adapter.context).load(user.getAvatarUrl()).asBitmap()
                    .placeholder(this.holder.adapter.getDefaultAvatarRes(user.getGender()))
                    .into(this.holder.avatarView);
        }
    }
}
