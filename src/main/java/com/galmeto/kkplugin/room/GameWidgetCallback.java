/*
 * Handles actions from the member info dialog by sending socket messages built from the member's
 * user id, or by changing room UI. Each callback reads the room through the owning
 * ItemClickListener. Which message is built is fixed per callback: user-status, user-info, follow
 * or unfollow.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.message.MessageBuilder;

class GameWidgetCallback implements RoomMemberInfoDialog.OnMemberActionListener {
    final ItemClickListener owner;

    GameWidgetCallback(ItemClickListener listener) {
        owner = listener;
    }

    @Override
    public void onChatRequested(UserProfile userProfile) {
        // With no socketManager, the request is dropped without a message or an error.
        if (owner.room.socketManager != null)
            owner.room.socketManager.send(MessageBuilder.buildUserStatusMsg(userProfile.getUserId()));
    }

    @Override
    public void onKickMember(UserProfile userProfile) {
        if (owner.room.socketManager != null)
            owner.room.socketManager.send(MessageBuilder.buildUserInfoMsg(userProfile.getUserId()));
    }

    @Override
    public void onAppointAdmin(UserProfile userProfile) {
        if (owner.room.socketManager != null)
            owner.room.socketManager.send(MessageBuilder.buildFollowMsg(userProfile.getUserId()));

    }

    @Override
    public void onForbidSpeak(UserProfile userProfile) {
        if (owner.room.socketManager != null)
            owner.room.socketManager.send(MessageBuilder.buildUnfollowMsg(userProfile.getUserId()));
    }

    @Override
    public void onMuteRequested() {
        // Only a showing dialog is dismissed, but onMemberDialogClosed runs in every case.
        if (owner.room.dialog != null && owner.room.dialog.isShowing())
            owner.room.dialog.dismiss();

        owner.room.onMemberDialogClosed();
    }

    @Override
    public void onViewDetails(UserProfile userProfile) {

        // Closes the member dialog, turns the danma toggle off so input goes to a private chat,
        // then opens chat with this user.
        if (owner.room.dialog != null)
            owner.room.dialog.dismiss();
        owner.room.chatBarController.setDanmaChecked(false);
        owner.room.chatWith(userProfile);

    }

    @Override
    public void onIncomeChanged(long playingGameId) {
        // Forwards the id unchanged to the top bar's sendRoomIdMessage.
        owner.room.roomTopBar.sendRoomIdMessage(playingGameId);
    }
}
