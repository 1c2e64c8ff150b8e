/*
 * Fills a gift-send row's avatar once UserInfoCache delivers the user. Glide loads the avatar URL
 * as a bitmap over a gender-based placeholder, and a null user gets the default avatar for gender
 * 0 instead.
 */
package com.galmeto.bangim.app.common.view;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.kkcommon.KKCommonApplication;

class ConversationImageLoader implements UserInfoCache.UserInfoListener {
    final BaseMessageAdapter.GiftSendHolder holder;

    ConversationImageLoader(final BaseMessageAdapter.GiftSendHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(UserInfo user) {
        if (user != null) {
            // Uses the application context, so the load is tied to the application rather than to
            // the adapter's context.
            Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                    .load(user.getAvatarUrl()).asBitmap()
                    .placeholder(this.holder.adapter.getDefaultAvatarRes(user.getGender()))
                    .into(this.holder.avatarView);
        } else {
            this.holder.avatarView
                    .setImageResource(this.holder.adapter.getDefaultAvatarRes(0));
        }
    }
}
