/*
 * Listener that ensureRankPanel installs on rankPanel. Closing or viewing details dismisses
 * ChatRoom's popup panel if it exists, and viewing details then opens the user's card through
 * openStream. onIncomeChanged opens the card for the given id, and onAppointAdmin sends a
 * buildFollowMsg message when a message sink is set. Loading more, muting, chatting, kicking and
 * forbidding speech do nothing.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.message.MessageBuilder;

class NoOpRankListener implements UserListPanel.UserListListener {

    final RoomTopBarController owner;

    NoOpRankListener(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public void onLoadMore(int i, int i1) {

    }

    @Override
    public void onIncomeChanged(long roomId) {
        ChatRoom chatRoom = (ChatRoom) owner.context;
        chatRoom.showUserCard(roomId);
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
        if (chatRoom.getPopupPanel() != null)
            chatRoom.getPopupPanel().dismiss();
        owner.openStream(user);
    }

    @Override
    public void onMuteRequested() {

    }

    @Override
    public void onChatRequested(UserProfile profile) {

    }

    @Override
    public void onKickMember(UserProfile profile) {

    }

    @Override
    public void onForbidSpeak(UserProfile profile) {
    }

    @Override
    public void onAppointAdmin(UserProfile user) {
        String msg = MessageBuilder.buildFollowMsg(user.getUserId());
        if (owner.messageSink != null)
            owner.messageSink.send(msg);
    }
}
