/*
 * On touch down, hides the chat input at once (message 55) when it is shown; otherwise sends
 * message 70 after 200 ms.
 */
package com.galmeto.kkplugin.room;

import android.view.MotionEvent;

import com.galmeto.kkplugin.widget.TouchListenerAdapter;

class RoomTouchListener extends TouchListenerAdapter {
    final ChatRoom room;

    RoomTouchListener(ChatRoom chatRoom) {
        room = chatRoom;
    }

    @Override
    public void onTouchDown(MotionEvent motionEvent) {
        if (room.isChatEditShown())
            room.handler.sendEmptyMessage(55);
        else
            room.handler.sendEmptyMessageDelayed(70, 200);
    }
}
