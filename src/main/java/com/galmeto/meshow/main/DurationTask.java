/*
 * Timer task that posts SHOW_DURATION to the VoiceRecorder's handler on each run, so the
 * elapsed-time update happens on the handler's thread instead of the timer thread.
 */
package com.galmeto.meshow.main;

import android.os.Message;

import java.util.TimerTask;

class DurationTask extends TimerTask {

    final VoiceRecorder owner;

    DurationTask(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message message = owner.handler.obtainMessage(VoiceRecorder.SHOW_DURATION);
        owner.handler.sendMessage(message);
    }
}
