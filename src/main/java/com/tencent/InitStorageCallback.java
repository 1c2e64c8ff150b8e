/*
 * Wraps a caller callback for storage initialisation. On success it marks the core ready before
 * forwarding; on failure it logs and forwards the code and message.
 */
package com.tencent;

import com.tencent.imsdk.QLog;

final class InitStorageCallback extends CallbackAdapter {
    InitStorageCallback(TIMManager m, TIMCallBack cb) {
        super(cb);
    }

    @Override
    public final void onSuccess() {
        QLog.e("imsdk.TIMManager", 1, "initStorage succ");
        // Set before the caller hears of success, so its onSuccess already sees the core as ready.
        IMCoreWrapper.get().setReady(true);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final void onError(int code, String errmsg) {
        QLog.e("imsdk.TIMManager", 1, "initStorage failed|code: " + code + " desc: " + errmsg);
        if (callback != null) {
            callback.onError(code, errmsg);
        }
    }
}
