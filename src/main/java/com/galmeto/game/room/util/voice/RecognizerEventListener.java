/*
 * Reacts to recognizer events by updating the recognizer's shared flags, restarting listening and
 * calling its callback. In command mode, codes 0 to 2 switch to dictation, gift names are passed
 * on as text, and most other codes restart command listening. Dictation segments are merged by sn
 * until the last one, which switches back to command mode and reports the full text. Errors also
 * return to command mode and hide the ripple.
 */
package com.galmeto.game.room.util.voice;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.galmeto.kkcommon.util.LogUtils2;

class RecognizerEventListener implements RecognizerListener {
    final VoiceRecognizer recognizer;

    RecognizerEventListener(VoiceRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        // volumeReady makes this fire once per result cycle: the first frame above 12 after a
        // result signals onListenStop in dictation mode or onListenStart in command mode, and
        // onResult sets the flag back.
        if (i > 12 && recognizer.volumeReady) {
            recognizer.volumeReady = false;
            if (recognizer.mode == 0) {
                recognizer.callback.onListenStop();
            } else {
                recognizer.callback.onListenStart();
            }
        }

        // In command mode, the first loud frame also arms a 3000 ms timeout; startPending keeps
        // later frames from posting it again until a result or an error clears the flag.
        if (i > 12 && !recognizer.startPending && recognizer.mode == 1) {
            recognizer.startPending = true;
            LogUtils2.debug(recognizer.tag, "VOLUME>12, START?");
            recognizer.callback.onVolumeStart();
            recognizer.handler.postDelayed(recognizer.timeoutTask, 3000);
        }
        recognizer.setVolumeLevel(i);
    }

    @Override
    public void onBeginOfSpeech() {
        if (recognizer.mode == 1) {
            LogUtils2.error(recognizer.tag, "Asr开始说话");
        } else {
            LogUtils2.error(recognizer.tag, "Iat开始说话");
            recognizer.onSpeechStart();
        }
    }

    @Override
    public void onEndOfSpeech() {
        if (recognizer.mode == 1) {
            LogUtils2.error(recognizer.tag, "Asr结束说话");
        } else {
            LogUtils2.error(recognizer.tag, "Iat结束说话");
        }
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {
        if (recognizerResult != null) {
            // Clearing the flag and removing the posted timeout task keeps code 7 from
            // following a result.
            recognizer.startPending = false;
            recognizer.handler.removeCallbacks(recognizer.timeoutTask);

            try {
                String result = recognizerResult.getResultString();
                LogUtils2.error(recognizer.tag, "recognizer result：" + result);

                if (recognizer.mode == 1) {

                    // Results are parsed only for the cloud engine; for any other engine type,
                    // lastResultCode stays as it was and no callback fires.
                    if ("cloud".equalsIgnoreCase(recognizer.engineType)) {

                        int commandCode = JsonResultParser.parseCommandCode(result);

                        // Kept so that the dictation opened by code 0, 1 or 2 is reported with
                        // that code in onFinalResult.
                        recognizer.lastResultCode = commandCode;

                        switch (commandCode) {

                            //发言、评论、聊天：切换至听写
                            case 0:
                            case 1:
                            case 2:
                                recognizer.switchToIat();
                                break;

                            // These commands are handled by the callback below; recognition simply
                            // restarts in command mode.
                            case 5:
                            case 4:
                            case 3:
                            case 10:
                            case 11:
                            case 8:
                            case 9:
                                recognizer.startAsr();

                                break;
                            //未匹配
                            case 6:
                                recognizer.callback.onCommandCode(6);

                                recognizer.startAsr();
                                break;
                            // Code 12 means the text equals a gift name, so the best candidate is
                            // parsed again and passed on as text.
                            case 12:
                                //礼物挑选
                                String bestTextCommand = JsonResultParser.pickBestCandidate(result);
                                recognizer.callback.onTextCommand(bestTextCommand);

                                recognizer.startAsr();
                                break;
                        }

                        // Runs after the switch for every cloud code. Codes without a case, such
                        // as 13, only reach this call, and listening is not restarted for them.
                        if (recognizer.callback != null) {
                            recognizer.callback.onCommandCode(commandCode);
                        }
                    }

                } else {
                    //Iat模式
                    String appendText = recognizer.appendResult(result, false);
                    LogUtils2.error(recognizer.tag, appendText);

                    // b marks the last segment of an utterance; earlier segments are only merged
                    // and logged.
                    if (b) {
                        //切换至命令识别
                        recognizer.switchToAsr();

                        if (recognizer.callback != null) {
                            // appendResult is called again with the same segment, so it returns
                            // the whole text and then clears the map; the mode switch above has
                            // already restarted command listening.
                            recognizer.callback.onFinalResult(recognizer.appendResult(result, true), recognizer.lastResultCode);
                        }
                        recognizer.onSpeechStop();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils2.error(recognizer.tag, "recognizer result : null");
        }
        // Re-arms the volume trigger for the next utterance, even when the result was null.
        recognizer.volumeReady = true;
    }

    @Override
    public void onError(SpeechError speechError) {
        LogUtils2.error(recognizer.tag, "onError Code：" + speechError.getErrorCode());
        // Any error ends dictation: command listening restarts, the ripple is hidden, and the
        // cleared flag lets a new timeout be armed.
        recognizer.switchToAsr();
        recognizer.onSpeechStop();
        recognizer.startPending = false;
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
}
