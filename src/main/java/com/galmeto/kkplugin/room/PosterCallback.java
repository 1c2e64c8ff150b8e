/*
 * Room poster listener. Starting live begins the room's stream, and a poster click stops the video
 * layout's live, doing nothing when that layout is null.
 */
package com.galmeto.kkplugin.room;

class PosterCallback implements RoomPosterView.RoomPosterListener {
    final ChatRoom chatRoom;

    PosterCallback(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onStartLive() {
        chatRoom.startStream();
    }

    @Override
    public void onPosterClick() {
        if (chatRoom.videoChatLayout != null) {
            chatRoom.videoChatLayout.stopLive();
        }
    }
}
