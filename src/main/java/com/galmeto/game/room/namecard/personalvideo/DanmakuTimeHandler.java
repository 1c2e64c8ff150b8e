/*
 * Turns DanmakuController time messages into danmaku display calls on this handler's looper. For
 * what 1, arg2 carries the position in milliseconds, and a position of zero is ignored. The
 * formatted second is dispatched only when it differs from the owner's lastTimeText, which is
 * updated before the dispatch.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.os.Handler;
import android.os.Message;

class DanmakuTimeHandler extends Handler {
    final DanmakuController owner;

    DanmakuTimeHandler(DanmakuController controller) {
        this.owner = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int time = msg.arg2;
                if (time != 0) {
                    String timeText = DanmakuController.formatTime(time);
                    if (!timeText.equals(owner.lastTimeText)) {
                        owner.lastTimeText = timeText;
                        DanmakuController.dispatchTimeText(owner, timeText);
                    }
                }
                break;
        }
    }
}
