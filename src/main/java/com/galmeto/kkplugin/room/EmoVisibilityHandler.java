/*
 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
 * creates it and changes the emoji view's visibility on that thread.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.os.Handler;
import android.os.Message;

/**
 * Message 1 shows the emoji view and 2 hides it; other codes are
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
                this.view.setVisibility(View.VISIBLE);
                return;
            case 2:
                // Uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
                this.view.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
