/*
 * Sets the avatar of a sent-message row from user info, using the default head image when the info
 * is missing.
 */
package com.galmeto.game.main.im.view;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.KKCommonApplication;

class ConvAvatarLoadCallbackC implements UserInfoCache.UserInfoListener {
    final ImDetailAdapter.SendItemHolder holder;

    ConvAvatarLoadCallbackC(ImDetailAdapter.SendItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(com.galmeto.bangim.app.common.UserInfo userInfo) {
        if (userInfo != null) {
            // Glide is bound to the application context, and the placeholder covers the row until
            // the bitmap loads.
            Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                    .load(userInfo.getAvatarUrl())
                    .asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture)
                    .into(holder.avatarView);
        } else {
            // Without user info there is nothing to load, so the default image is applied at once.
            holder.avatarView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        }
    }
}
