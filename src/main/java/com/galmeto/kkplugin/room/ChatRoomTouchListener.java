/*
 * Touch listener that posts message 55 to the room's handler when a finger lifts (action 1,
 * ACTION_UP) while the room's chat edit is shown.
 */
package com.galmeto.kkplugin.room;

import android.view.MotionEvent;
import android.view.View;

class ChatRoomTouchListener implements View.OnTouchListener {
    final ChatRoom room;

    ChatRoomTouchListener(ChatRoom room2) {
        this.room = room2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 1 && this.room.isChatEditShown()) {
            this.room.handler.sendEmptyMessage(55);
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
