/*
 * Logs the outcome of a grammar build under the recognizer's tag.
 */
package com.galmeto.game.room.util.voice;

import android.text.TextUtils;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.SpeechError;
import com.galmeto.kkcommon.util.LogUtils2;

class GrammarCallback implements GrammarListener {
    final VoiceRecognizer recognizer;

    GrammarCallback(VoiceRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onBuildFinish(String grammarId, SpeechError error) {
        // Success needs both a null error and a non-empty grammar id; any other combination is
        // logged as a failure with the error's code.
        if (error == null && !TextUtils.isEmpty(grammarId)) {
            LogUtils2.error(recognizer.tag, "语法构建成功：" + grammarId);
        } else {
            LogUtils2.error(recognizer.tag, "语法构建失败,错误码：" + error.getErrorCode());
        }
    }
}
