/*
 * Runs on the owner's handler when the last sound URL replies with a non-200 status. It forwards
 * code 6010 and the "code|message" text to the callback and the reporter.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class SoundHttpError implements Runnable {
    private SoundDownloadTask owner;
    private String message;

    SoundHttpError(SoundDownloadTask task, String errMsg) {
        owner = task;
        message = errMsg;
    }

    @Override
    public final void run() {
        owner.owner.callback.onError(6010, message);
        owner.owner.reporter.init(QrEventType.kEventRecvAudio, 6010, message);
        owner.owner.reporter.report();
    }
}
