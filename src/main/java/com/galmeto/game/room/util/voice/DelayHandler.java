/*
 * Handler that keeps a recognizer reference and carries its delayed no-result task.
 */
package com.galmeto.game.room.util.voice;

import android.os.Handler;

class DelayHandler extends Handler {
    final VoiceRecognizer recognizer;

    DelayHandler(VoiceRecognizer recognizer) {
        this.recognizer = recognizer;
    }
}
