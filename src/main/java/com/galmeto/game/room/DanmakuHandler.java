/*
 * Handles what code 1 by passing msg.obj to the controller's view through its a method; every
 * other code is ignored.
 */
package com.galmeto.game.room;

import android.os.Handler;
import android.os.Message;

import master.flame.danmaku.b.b.c;

import com.galmeto.kkcommon.util.LogUtils2;

class DanmakuHandler extends Handler {
    final DanmakuController controller;

    DanmakuHandler(DanmakuController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The type check guards only the debug log; the cast and hand-off below run for
                // every code-1 message, so a null obj is passed on as null.
                if (null != msg.obj && msg.obj instanceof c) {
                    LogUtils2.debug(controller.tag, "handler view add danmaku");
                }
                controller.view.a((c) msg.obj);
                break;
            default:
                break;
        }
    }
}
