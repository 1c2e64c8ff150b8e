/*
 * Receives the sender's profile from UserInfoCache for a received-gift row and puts the avatar
 * into that row's avatar view. A non-null profile is loaded by Glide from its avatar URL, using
 * the adapter's placeholder for that gender. A null profile directly gets the adapter's default
 * avatar for gender 0.
 */
package com.galmeto.bangim.app.common.view;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.kkcommon.KKCommonApplication;

class AvatarLoadCallback implements UserInfoCache.UserInfoListener {
    final BaseMessageAdapter.GiftReceiveHolder holder;

    AvatarLoadCallback(BaseMessageAdapter.GiftReceiveHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        if (null != userInfo)
            Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                    .load(userInfo.getAvatarUrl())
                    .asBitmap()
                    .placeholder(holder.adapter.getDefaultAvatarRes(userInfo.getGender()))
                    .into(holder.avatarView);
        else
            holder.avatarView.setImageResource(holder.adapter.getDefaultAvatarRes(0));
    }
}
