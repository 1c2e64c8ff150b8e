/*
 * Posted three seconds after loud input in command mode; unless a result removes it first, it
 * reports command code 7.
 */
package com.galmeto.game.room.util.voice;

import com.galmeto.kkcommon.util.LogUtils2;

class NoneEventTask implements Runnable {
    final VoiceRecognizer recognizer;

    NoneEventTask(VoiceRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void run() {
        LogUtils2.verbose(recognizer.tag, "EVENT_NONE");
        recognizer.callback.onCommandCode(7);
    }
}
