/*
 * Dialog listener tied to a recognizer. Results passed to onResult are dropped, and each SDK error
 * is logged under the recognizer's tag with its plain description.
 */
package com.galmeto.game.room.util.voice;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.galmeto.kkcommon.util.LogUtils2;

class DialogResultListener implements RecognizerDialogListener {
    final VoiceRecognizer recognizer;

    DialogResultListener(VoiceRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {

    }

    @Override
    public void onError(SpeechError speechError) {
        LogUtils2.error(recognizer.tag, speechError.getPlainDescription(true));
    }
}
