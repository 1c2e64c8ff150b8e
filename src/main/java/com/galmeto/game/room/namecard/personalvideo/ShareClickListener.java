/*
 * Opens the share popup for the panel's current video. Without a login token it calls
 * playerListener, if set, and stops. Otherwise, when both chatManager and videoNode exist, it
 * packs the video into a UserProfile. It then shows a SharePopup at the bottom, whose cancel
 * action closes chatManager.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.infocard.SharePopup;
import com.galmeto.kkcommon.struct.UserProfile;

class ShareClickListener implements View.OnClickListener {
    final PersonalVideoPanel owner;

    ShareClickListener(PersonalVideoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(GamePreferences.getInstance().getToken())) {
            if (owner.playerListener != null) {
                owner.playerListener.handle();
            }
            return;
        }
        // If either is null, the tap does nothing.
        if (owner.chatManager != null && owner.videoNode != null) {
            UserProfile profile = new UserProfile();
            profile.setBalance((long) owner.videoNode.getDuration());
            profile.setThumbnail(owner.videoNode.getPlayUrl());
            profile.setAvatar(owner.videoNode.getShareUrl());
            profile.setRoomName(owner.videoNode.getPosterUrl());
            profile.setIntroduction(owner.displayName);
            profile.setRoomName(owner.displayName);
            // A null or empty category is replaced by a single space.
            profile.setLocation(TextUtils.isEmpty(owner.videoNode.getCategoryName()) ? " " : owner.videoNode.getCategoryName());
            SharePopup sharePopup = new SharePopup(owner.activity, profile, 4, false);
            sharePopup.setCancelListener(new DismissClickListener(this));
            owner.chatManager.setContent(sharePopup);
            owner.chatManager.showAtTop(Gravity.BOTTOM);
        }
    }
}
