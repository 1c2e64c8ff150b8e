/*
 * Logs the recognizer's init code under its tag; 0 counts as success, and any other code is logged
 * a second time as a failure.
 */
package com.galmeto.game.room.util.voice;

import com.iflytek.cloud.InitListener;
import com.galmeto.kkcommon.util.LogUtils2;

class InitCallback implements InitListener {
    final VoiceRecognizer recognizer;

    InitCallback(VoiceRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onInit(int i) {
        LogUtils2.error(recognizer.tag, "SpeechRecognizer init() code = " + i);
        if (i != 0) {
            LogUtils2.error(recognizer.tag, "初始化失败，错误码：" + i);
        }
    }

}
