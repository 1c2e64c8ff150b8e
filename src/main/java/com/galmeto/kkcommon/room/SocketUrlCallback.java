/*
 * Handles the reply to the socket-address request. A result code of 0 with a non-empty ws connects
 * the room's socket manager with the room id, the source and that address, and then tells the
 * delegate. Any other result reports its code as an error, and a null reply is ignored.
 */
package com.galmeto.kkcommon.room;

import android.text.TextUtils;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomSocketParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class SocketUrlCallback implements TaskCallback<RoomSocketParser> {
    private final BaseKKRoom room;

    SocketUrlCallback(BaseKKRoom room) {
        this.room = room;
    }

    @Override
    public void onResult(RoomSocketParser p) {
        LogUtils2.info("BaseKKRoom", "==========1202 response onSocketUrlGot ...");

        if (p != null) {
            if (p.getResultCode() == 0 && !TextUtils.isEmpty(p.ws)) {
                // Only when debug logging is on, the address is passed through
                // CommonUtils.resolveHostIp and the returned value is used.
                if (AppSettings.isDebugLog) {
                    p.ws = CommonUtils.resolveHostIp(p.ws, room);
                }
                room.socketManager.connect(room.roomId,
                        room.roomSource, p.ws);
                room.roomDelegate.onSocketUrlReady();
            } else {
                // Also reached when the code is 0 but ws is empty, which reports onError(0).
                room.roomDelegate.onError(p.getResultCode());
            }
        }
    }
}
