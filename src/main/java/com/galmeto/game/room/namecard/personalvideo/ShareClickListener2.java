/*
 * For a logged-in user with video info and a dialog manager, opens a share popup in the owner's
 * bottom dialog. Without a token, the login listener is called instead.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.infocard.SharePopup;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;

class ShareClickListener2 implements View.OnClickListener {
	final VideoControlPanel owner;

	ShareClickListener2(VideoControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.verbose(owner.tag, "shareBtn click");
		if (TextUtils.isEmpty(GamePreferences.getInstance().getToken())) {
			if (owner.loginListener != null)
				owner.loginListener.handle();
		} else {
			com.e.a.f.a(owner.activity, "steam_share");
			if (owner.dialogManager != null && owner.videoInfo != null) {
				// 分享弹窗
				final UserProfile userProfile = new UserProfile();
				userProfile.setBalance(owner.videoInfo.getDuration());
				userProfile.setThumbnail(owner.videoInfo.getPlayUrl());
				userProfile.setAvatar(owner.videoInfo.getShareUrl());
				userProfile.setRoomName(owner.videoInfo.getPosterUrl());
				userProfile.setIntroduction(owner.displayName);
				// This runs after the earlier setRoomName call, so the display name is the room
				// name the popup receives.
				userProfile.setRoomName(owner.displayName);
				// A single space is used when the category is empty.
				userProfile.setLocation(TextUtils.isEmpty(owner.videoInfo.getCategoryName()) ? " " : owner.videoInfo.getCategoryName());
				final SharePopup shareDialog = new SharePopup(owner.activity, userProfile, 4, true, true);
				// Gives the popup a way to close the shared dialog manager.
				shareDialog.setCancelListener(new ShareDismissListener(this));
				owner.dialogManager.setContent(shareDialog);
				owner.dialogManager.showAtTop(Gravity.BOTTOM);
			}
		}
	}
}
