/*
 * Live-start listener for the room's video layout.
 */
package com.galmeto.kkplugin.room;

import android.os.SystemClock;

import com.galmeto.kkplugin.room.mode.RoomVideoChatLayout;

class VideoChatCallback implements RoomVideoChatLayout.OnLiveStartListener {
    final ChatRoom chatRoom;

    VideoChatCallback(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onStart() {
        // Posts DelayedRefreshTask to call onLiveStarted after 3000 ms, then blocks the calling
        // thread for one second. After that it loads the activity banner and binds the wave
        // controller, both only when roomHolder and waveController exist.
        chatRoom.handler.postDelayed(new DelayedRefreshTask(this), 3000);
        SystemClock.sleep(1000);
        if (chatRoom.roomHolder != null && chatRoom.waveController != null) {
            chatRoom.activityController.loadBanner(chatRoom, chatRoom.getRoomId(), chatRoom.activityImage, chatRoom.waveInfoView);
            chatRoom.waveController.bindRoom(chatRoom.roomId, chatRoom.roomHolder);
        }
    }
}
