/*
 * Runs on the main handler after a file download finishes: it calls onSuccess, then reports a
 * received-picture event with code 0.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class FileDownloadSuccess implements Runnable {
    private FileDownloadTask task;

    FileDownloadSuccess(FileDownloadTask t) {
        task = t;
    }

    @Override
    public final void run() {
        task.callback.onSuccess();
        task.reporter.init(QrEventType.kEventRecvPic, 0, "");
        task.reporter.report();
    }
}
