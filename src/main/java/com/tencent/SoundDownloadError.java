/*
 * Runs on the owner's handler when writing the sound file fails, after the partial file has been
 * removed. It forwards code 6022 and the message to the callback and the reporter.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class SoundDownloadError implements Runnable {
    private SoundDownloadTask owner;
    private String message;

    SoundDownloadError(SoundDownloadTask task, String errMsg) {
        owner = task;
        message = errMsg;
    }

    @Override
    public final void run() {
        owner.owner.callback.onError(6022, message);
        owner.owner.reporter.init(QrEventType.kEventRecvAudio, 6022, message);
        owner.owner.reporter.report();
    }
}
