/*
 * Handles message what 1 by starting the push manager's push with its stored URL. This is used for
 * delayed starts.
 */
package com.galmeto.kkplugin.screen;

import android.os.Handler;
import android.os.Message;

class PushHandler extends Handler {
    final ScreenPushManager manager;
    PushHandler(ScreenPushManager player) {
        manager = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The URL is read when the message is handled, so the most recently stored URL is
                // the one used.
                manager.startPush(manager.pushUrl);
                break;
        }
    }
}
