package com.galmeto.kkplugin.room;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.message.MessageBuilder;

/**
 * Listener for the gift-rank panel: it turns panel actions into socket messages or ChatRoom calls.
 */
class RankActionHandler implements UserListPanel.UserListListener {

    final RoomTopBarController owner;

    RankActionHandler(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public void onRequestRange(int l, int m) {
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
    public void onUserSelected(UserProfile user) {
        ChatRoom chatRoom = (ChatRoom) owner.context;
        if (chatRoom.getPopupPanel() != null)
            chatRoom.getPopupPanel().dismiss();
        owner.openStream(user);
    }

    @Override
    public void onShowUser(long roomId) {
        ChatRoom chatRoom = (ChatRoom) owner.context;
        chatRoom.showUserCard(roomId);
    }

    @Override
    public void onRequestUserStatus(UserProfile user) {
        if (owner.messageSink != null) {
            owner.messageSink.send(MessageBuilder.buildUserStatusMsg(user.getUserId()));
        }
    }

    @Override
    public void onRequestUserInfo(UserProfile user) {
        if (owner.messageSink != null) {
            owner.messageSink.send(MessageBuilder.buildUserInfoMsg(user.getUserId()));
        }
    }

    @Override
    public void onUnfollow(UserProfile user) {
        String msg = MessageBuilder.buildUnfollowMsg(user.getUserId());
        if (owner.messageSink != null) {
            owner.messageSink.send(msg);
        }
    }

    @Override
    public void onFollow(UserProfile user) {
        String msg = MessageBuilder.buildFollowMsg(user.getUserId());
        if (owner.messageSink != null) {
            owner.messageSink.send(msg);
        }
    }

    /**
     * Passes the action on to ChatRoom.handleMemberAction with no arguments.
     */
    @Override
    public void onMemberAction() {
        ChatRoom chatRoom = (ChatRoom) owner.context;
        chatRoom.handleMemberAction();
    }

}
