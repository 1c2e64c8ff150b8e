package com.galmeto.kkplugin.room;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 shows the emoji view and 2 hides it (0 and 8 are VISIBLE and GONE); other codes are
 * ignored.
 */
class EmoVisibilityHandler extends Handler {
    final RoomEmoView view;

    EmoVisibilityHandler(RoomEmoView view2) {
        this.view = view2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.view.setVisibility(0);
                return;
            case 2:
                this.view.setVisibility(8);
                return;
            default:
                return;
        }
    }
}
