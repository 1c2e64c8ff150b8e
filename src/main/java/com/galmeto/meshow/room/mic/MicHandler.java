/*
 * Handler for MicController2's posted runnables; handleMessage is empty, so sent messages do
 * nothing.
 */
package com.galmeto.meshow.room.mic;

import android.os.Handler;
import android.os.Message;

class MicHandler extends Handler {

    final MicController2 owner;

    MicHandler(MicController2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
