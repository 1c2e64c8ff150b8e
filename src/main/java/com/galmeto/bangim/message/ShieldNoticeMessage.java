/*
 * Local notice message, hidden from the chat UI, recording that a user was shielded or unshielded.
 * It registers itself with UserInfoCache, so a later onUserInfo callback replaces the profile. Its
 * summary formats the matching resource string with the user's name.
 */
package com.galmeto.bangim.message;

import android.text.TextUtils;

import com.galmeto.bangim.BangIm;
import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.tencent.TIMMessage;

public class ShieldNoticeMessage extends Message2 implements UserInfoCache.UserInfoListener {

    public UserInfo profile;

    // 0: shielded, 1: unshielded
    public int shieldState;

    public ShieldNoticeMessage(String userId, boolean shielded) {
        profile = UserInfoCache.getInstance().getUserInfo(userId, this);
        hidden = true;
        // The encoding runs opposite to the flag: shielded true is stored as 0 and false as 1.
        shieldState = shielded ? 0 : 1;
        timMessage = new TIMMessage();
    }

    @Override
    public String getSummary() {
        // Falls back to the SDK sender id when the cached nickname is empty.
        String text = TextUtils.isEmpty(profile.getNickName()) ? timMessage.getSender() : profile.getNickName();

        return shieldState == 0
                ? String.format(BangIm.getContext().getString(R.string.kk_im_shield_account), text)
                : String.format(BangIm.getContext().getString(R.string.kk_im_un_shield_account), text);
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {

        this.profile = userInfo;
    }
}
