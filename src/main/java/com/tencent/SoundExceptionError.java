/*
 * Runs on the owner's handler when connecting to a sound URL throws. The callback and the
 * received-audio report both get code 6010 and the exception's toString text.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class SoundExceptionError implements Runnable {
    private SoundDownloadTask owner;
    private Exception exception;

    SoundExceptionError(SoundDownloadTask task, Exception e) {
        owner = task;
        exception = e;
    }

    @Override
    public final void run() {
        owner.owner.callback.onError(6010, exception.toString());
        owner.owner.reporter.init(QrEventType.kEventRecvAudio, 6010, exception.toString());
        owner.owner.reporter.report();
    }
}
