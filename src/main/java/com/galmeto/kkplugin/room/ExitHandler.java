/*
 * Handler bound to the given looper. On any message, whatever its what value, it hides the room's
 * loading view and then finishes the room.
 */
package com.galmeto.kkplugin.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ExitHandler extends Handler {
    final ChatRoom chatRoom;

    ExitHandler(ChatRoom room, Looper looper) {
        super(looper);
        this.chatRoom = room;
    }

    @Override
    public void handleMessage(Message msg) {
        chatRoom.hideLoading(false);
        chatRoom.finish();
    }
}
