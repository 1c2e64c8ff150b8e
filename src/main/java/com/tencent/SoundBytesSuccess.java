/*
 * Runs on the owner's handler with the fully read sound bytes, handing them to the callback and
 * then reporting a received-audio event with code 0.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class SoundBytesSuccess implements Runnable {
    private SoundBytesTask owner;
    private byte[] data;

    SoundBytesSuccess(SoundBytesTask task, byte[] d) {
        owner = task;
        data = d;
    }

    @Override
    public final void run() {
        owner.owner.callback.onSuccess(data);
        owner.owner.reporter.init(QrEventType.kEventRecvAudio, 0, "");
        owner.owner.reporter.report();
    }
}
