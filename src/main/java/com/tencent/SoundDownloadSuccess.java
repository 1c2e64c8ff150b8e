/*
 * Runs on the owner's handler once the sound file is written, calling onSuccess and reporting a
 * received-audio event with code 0.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class SoundDownloadSuccess implements Runnable {
    private SoundDownloadTask owner;

    SoundDownloadSuccess(SoundDownloadTask task) {
        owner = task;
    }

    @Override
    public final void run() {
        owner.owner.callback.onSuccess();
        owner.owner.reporter.init(QrEventType.kEventRecvAudio, 0, "");
        owner.owner.reporter.report();
    }
}
