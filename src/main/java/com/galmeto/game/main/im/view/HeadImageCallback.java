/*
 * Sets a received gift row's avatar once UserInfoCache delivers the sender's info, falling back to
 * the default head image.
 */
package com.galmeto.game.main.im.view;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.KKCommonApplication;

class HeadImageCallback implements UserInfoCache.UserInfoListener {
    final ImDetailAdapter.GiftReceiveHolder holder;

    HeadImageCallback(ImDetailAdapter.GiftReceiveHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // With info present, Glide loads the avatar URL through the application context and shows
        // the default image until it arrives; null info sets that image directly.
        if (userInfo != null) {
            Glide.with(KKCommonApplication.getInstance().getApplicationContext()).load(userInfo.getAvatarUrl()).asBitmap().placeholder(R.drawable.kk_me_default_head_sculpture).into(holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.kk_me_default_head_sculpture);
        }
    }
}
