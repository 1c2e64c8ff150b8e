/*
 * Action listener for the member info dialog that MemberRankListener opens, reaching the
 * controller through owner.owner. Follow, unfollow, info and status actions turn the user's id
 * into a MessageBuilder message for messageSink, which is dropped while the sink is null. Mute
 * closes the stored dialog and tells ChatRoom, and view-details collapses the bar and opens the
 * user's card. Income changes go through the controller's handler.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.message.MessageBuilder;

class StreamInfoListener implements RoomMemberInfoDialog.OnMemberActionListener {

    final MemberRankListener owner;

    StreamInfoListener(MemberRankListener memberListener) {
        this.owner = memberListener;
    }

    @Override
    public void onAppointAdmin(UserProfile streamInfo) {
        String followMsg = MessageBuilder.buildFollowMsg(streamInfo.getUserId());
        if (owner.owner.messageSink != null) {
            owner.owner.messageSink.send(followMsg);
        }
    }

    @Override
    public void onForbidSpeak(UserProfile streamInfo) {
        String unfollowMsg = MessageBuilder.buildUnfollowMsg(streamInfo.getUserId());
        if (owner.owner.messageSink != null) {
            owner.owner.messageSink.send(unfollowMsg);
        }
    }

    @Override
    public void onKickMember(UserProfile streamInfo) {
        String infoMsg = MessageBuilder.buildUserInfoMsg(streamInfo.getUserId());
        if (owner.owner.messageSink != null) {
            owner.owner.messageSink.send(infoMsg);
        }
    }

    @Override
    public void onMuteRequested() {
        // The dialog is dismissed only if one was stored and is still showing; ChatRoom is
        // notified either way.
        if (owner.owner.dialog!=null && owner.owner.dialog.isShowing()){
            owner.owner.dialog.dismiss();
        }
        ChatRoom chatRoom = (ChatRoom) owner.owner.context;
        chatRoom.onMemberDialogClosed();
    }

    @Override
    public void onChatRequested(UserProfile streamInfo) {
        String statusMsg = MessageBuilder.buildUserStatusMsg(streamInfo.getUserId());
        if (owner.owner.messageSink != null) {
            owner.owner.messageSink.send(statusMsg);
        }
    }

    @Override
    public void onViewDetails(UserProfile streamInfo) {
        // topBarListener is used without a null check, so setTopBarListener must have been called
        // before this action can fire.
        owner.owner.topBarListener.onCollapse();
        owner.owner.openStream(streamInfo);
    }

    @Override
    public void onIncomeChanged(long income) {
        // Sending the value as handler code 5 makes infoView.refreshIncomeMoney run on the
        // handler's thread rather than in this callback.
        owner.owner.sendRoomIdMessage(income);
    }
}
