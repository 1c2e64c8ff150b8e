/*
 * Handler that passes every message to LoadingController.handleMessage, on the looper of the
 * thread that built it.
 */
package com.galmeto.game.room;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {

    final LoadingController controller;

    LoadingHandler(LoadingController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        controller.handleMessage(msg);
    }
}
