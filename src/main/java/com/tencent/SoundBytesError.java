/*
 * Runs on the owner's handler when reading the sound response fails. It passes code 6022 and the
 * message to the callback, then to the reporter as a received-audio event.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class SoundBytesError implements Runnable {
    private SoundBytesTask owner;
    private String message;

    SoundBytesError(SoundBytesTask task, String errMsg) {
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
