/*
 * Sets the avatar of a sent-gift row from user info, falling back to the default head image when
 * no info is returned.
 */
package com.galmeto.game.main.im.view;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.KKCommonApplication;

class ConvAvatarLoadCallbackA implements UserInfoCache.UserInfoListener {
    final ImDetailAdapter.GiftSendHolder holder;

    ConvAvatarLoadCallbackA(ImDetailAdapter.GiftSendHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(com.galmeto.bangim.app.common.UserInfo userInfo) {
        if (userInfo != null) {
            // The application context is used rather than the row's own, so the load is tied to
            // the app's lifecycle instead of a screen's. The placeholder shows until the bitmap
            // arrives.
            Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                    .load(userInfo.getAvatarUrl())
                    .asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture)
                    .into(holder.avatarView);
        } else {
            // With null info the default image is set directly, without going through Glide.
            holder.avatarView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        }
    }
}
