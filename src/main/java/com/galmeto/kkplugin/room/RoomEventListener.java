/*
 * Receives member-dialog callbacks and turns them into room actions. Four of them send a socket
 * message that MessageBuilder builds from the member's id; they are dropped silently while the
 * room has no socket manager. The other three close the dialog, open a user card, or pass an
 * amount to the top bar.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.message.MessageBuilder;

/**
 * Forwards member-dialog actions to the room; each member action sends a socket message built from
 * the member's getUserId() value.
 */
class RoomEventListener implements RoomMemberInfoDialog.OnMemberActionListener {
    final ChatRoom room;

    RoomEventListener(ChatRoom room2) {
        this.room = room2;
    }

    @Override
    public void onChatRequested(UserProfile memberInfo) {
        if (this.room.socketManager != null) {
            this.room.socketManager.send(MessageBuilder.buildUserStatusMsg(memberInfo.getUserId()));
        }
    }

    @Override
    public void onKickMember(UserProfile memberInfo) {
        if (this.room.socketManager != null) {
            this.room.socketManager.send(MessageBuilder.buildUserInfoMsg(memberInfo.getUserId()));
        }
    }

    @Override
    public void onAppointAdmin(UserProfile memberInfo) {
        if (this.room.socketManager != null) {
            this.room.socketManager.send(MessageBuilder.buildFollowMsg(memberInfo.getUserId()));
        }
    }

    @Override
    public void onForbidSpeak(UserProfile memberInfo) {
        if (this.room.socketManager != null) {
            this.room.socketManager.send(MessageBuilder.buildUnfollowMsg(memberInfo.getUserId()));
        }
    }

    @Override
    public void onMuteRequested() {
        // The dialog is dismissed only when it exists and is showing; onMemberDialogClosed runs in
        // every case.
        if (this.room.dialog != null && this.room.dialog.isShowing()) {
            this.room.dialog.dismiss();
        }
        this.room.onMemberDialogClosed();
    }

    @Override
    public void onViewDetails(UserProfile memberInfo) {
        // Only the id is needed here, and no socket message is sent for this action.
        this.room.showUserCard(memberInfo.getUserId());
    }

    @Override
    public void onIncomeChanged(long amount) {
        this.room.roomTopBar.sendRoomIdMessage(amount);
    }
}
