/*
 * Listener for the giftRank panel, installed by the controller's constructor. Most actions turn
 * the user's id into a MessageBuilder message and send it over owner.messageSink. While no sink
 * has been set, the message is built and then dropped without error. Close and view-details
 * dismiss ChatRoom's popup panel when it exists, view-details and income changes open a user card,
 * and mute requests go to ChatRoom.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.message.MessageBuilder;

class RankActionHandler implements UserListPanel.UserListListener {

    final RoomTopBarController owner;

    RankActionHandler(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public void onLoadMore(int l, int m) {
        // The two paging values go into the gift range message unchanged; nothing is sent or
        // queued while messageSink is null.
        String msg = MessageBuilder.buildGiftRangeMsg(l, m);
        if (owner.messageSink != null) {
            owner.messageSink.send(msg);
        }
    }

    @Override
    public void onClose() {
        ChatRoom chatRoom = (ChatRoom) owner.context;
        if (chatRoom.getPopupPanel() != null)
            chatRoom.getPopupPanel().dismiss();
    }

    @Override
    public void onViewDetails(UserProfile user) {
        ChatRoom chatRoom = (ChatRoom) owner.context;
        // When getPopupPanel returns null, nothing is dismissed and only the card is opened.
        if (chatRoom.getPopupPanel() != null)
            chatRoom.getPopupPanel().dismiss();
        owner.openStream(user);
    }

    @Override
    public void onIncomeChanged(long roomId) {
        ChatRoom chatRoom = (ChatRoom) owner.context;
        chatRoom.showUserCard(roomId);
    }

    @Override
    public void onChatRequested(UserProfile user) {
        if (owner.messageSink != null) {
            owner.messageSink.send(MessageBuilder.buildUserStatusMsg(user.getUserId()));
        }
    }

    @Override
    public void onKickMember(UserProfile user) {
        if (owner.messageSink != null) {
            owner.messageSink.send(MessageBuilder.buildUserInfoMsg(user.getUserId()));
        }
    }

    @Override
    public void onForbidSpeak(UserProfile user) {
        String msg = MessageBuilder.buildUnfollowMsg(user.getUserId());
        if (owner.messageSink != null) {
            owner.messageSink.send(msg);
        }
    }

    @Override
    public void onAppointAdmin(UserProfile user) {
        String msg = MessageBuilder.buildFollowMsg(user.getUserId());
        if (owner.messageSink != null) {
            owner.messageSink.send(msg);
        }
    }

    /**
     * Passes the action on to ChatRoom.onMemberDialogClosed with no arguments.
     */
    @Override
    public void onMuteRequested() {
        // Unlike StreamInfoListener.onMuteRequested, this does not dismiss owner.dialog first.
        ChatRoom chatRoom = (ChatRoom) owner.context;
        chatRoom.onMemberDialogClosed();
    }

}
