/*
 * Rank listener for the room's top bar. Dismissing the rank view restores the top info, and
 * collapsing it closes the chat bar panel.
 */
package com.galmeto.kkplugin.room;

class ChatRoomCallback implements RoomTopBarController.RankListener {

    final ChatRoom chatRoom;

    ChatRoomCallback(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onDismiss() {
        chatRoom.showTopInfo();
    }

    @Override
    public void onCollapse() {
        chatRoom.chatBarController.setPanelOpen(false);
    }
}
