/*
 * Handles a click on a user name by building a user info popup, showing it in the player and
 * setting chatTabActive. FriendPopupDismissListener2 clears that flag when the popup closes.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.poplayout.PopupLayout;

class FriendNameClickListener2 implements NameClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    FriendNameClickListener2(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onNameClick(String nickname, long userId, boolean openLink, RoomMember launchUser) {
        LogUtils2.info(AbstractRoomFragment.TAG, "friend clicked->" + userId + "," + nickname);
        // Negative user ids are logged but open no popup.
        if (userId >= 0) {
            PopupLayout friendPop = activity.createUserInfoPop(nickname, userId, openLink, launchUser);
            friendPop.setCallbackHolder(activity.popCallbackHolder);
            activity.player.setContent(friendPop);
            activity.player.setStatInfo(RemarkReporter.resolvePageId("2"), "27", activity.getRoom());
            activity.player.setOnDismissListener(new FriendPopupDismissListener2(this));
            activity.player.show();
            // Set after show. The dismiss listener resets it only while the player content is
            // still a PopupLayout.
            activity.chatTabActive = true;
        }
    }
}
