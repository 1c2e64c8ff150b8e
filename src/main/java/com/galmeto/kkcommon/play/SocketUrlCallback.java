/*
 * Handles the room socket address lookup. A zero result code with a non-empty ws address goes to
 * the listener's onUrlReady, and any other parsed result goes to onStateChanged with its code. A
 * null parser is only logged.
 */
package com.galmeto.kkcommon.play;

import android.text.TextUtils;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomSocketParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class SocketUrlCallback implements TaskCallback<RoomSocketParser> {

    private final PlayManager playManager;

    SocketUrlCallback(PlayManager playManager) {
        this.playManager = playManager;

    }

    @Override
    public void onResult(RoomSocketParser roomSocketUrlParser) {
        LogUtils2.debug("hsw", "==========1202  response SocketUrl");
        if (roomSocketUrlParser != null) {
            LogUtils2.debug("hsw", "==========1202  response SocketUrl" + roomSocketUrlParser.isSuccess());
            // A code of 0 with an empty ws also falls to the else branch, which reports
            // onStateChanged(0).
            if (roomSocketUrlParser.getResultCode() == 0 && !TextUtils.isEmpty(roomSocketUrlParser.ws)) {
                // Only when debug logging is on is the ws host rewritten through
                // CommonUtils.resolveHostIp before delivery.
                if (AppSettings.isDebugLog) {
                    roomSocketUrlParser.ws = CommonUtils.resolveHostIp(roomSocketUrlParser.ws, playManager.context);
                }
                if (playManager.listener != null) {
                    playManager.listener.onUrlReady(roomSocketUrlParser.ws);
                }
            } else if (playManager.listener != null) {
                playManager.listener.onStateChanged(roomSocketUrlParser.getResultCode());
            }
        }
    }

}
