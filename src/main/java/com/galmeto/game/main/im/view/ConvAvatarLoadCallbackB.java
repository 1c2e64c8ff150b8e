/*
 * Sets the avatar of a received-message row from user info, using the default head image when the
 * info is missing.
 */
package com.galmeto.game.main.im.view;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.KKCommonApplication;

class ConvAvatarLoadCallbackB implements UserInfoCache.UserInfoListener {
    final ImDetailAdapter.ReceiveItemHolder holder;

    ConvAvatarLoadCallbackB(ImDetailAdapter.ReceiveItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(com.galmeto.bangim.app.common.UserInfo userInfo) {
        if (userInfo != null) {
            // The load goes through the application context. The default image shows as a
            // placeholder while the bitmap loads.
            Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                    .load(userInfo.getAvatarUrl())
                    .asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture)
                    .into(holder.avatarView);
        } else {
            // Null user info means there is no URL, so the default image is set directly.
            holder.avatarView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        }
    }
}
