/*
 * Forwards messages posted to it into the two danmaku views of a DanmakuOverlay.
 */
package com.galmeto.game.room.vr;

import android.os.Handler;
import android.os.Message;

class DanmakuMessageHandler extends Handler {
    final DanmakuOverlay handlerOwner;

    DanmakuMessageHandler(DanmakuOverlay view) {
        handlerOwner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Only what 1 with a non-null obj of type master.flame.danmaku.b.b.c is handled;
                // that object goes to method a on both primaryView and secondaryView, and every
                // other message is dropped.
                if (msg.obj == null || !(msg.obj instanceof master.flame.danmaku.b.b.c)) {
                } else {
                    handlerOwner.primaryView.a((master.flame.danmaku.b.b.c) msg.obj);
                    handlerOwner.secondaryView.a((master.flame.danmaku.b.b.c) msg.obj);
                }
                break;
        }
    }
}
