/*
 * Timer task that posts SHOW_TIME_LEFT_UI to the VoiceRecorder's handler on each run, so each
 * countdown step is handled on the handler's thread.
 */
package com.galmeto.meshow.main;

import android.os.Message;

import java.util.TimerTask;

class LeftTimeTask extends TimerTask {

    final VoiceRecorder owner;

    LeftTimeTask(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message message = owner.handler.obtainMessage(VoiceRecorder.SHOW_TIME_LEFT_UI);
        owner.handler.sendMessage(message);
    }
}
