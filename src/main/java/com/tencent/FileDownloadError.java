/*
 * Runs on the main handler after a file download fails: it passes code 6022 and the message to the
 * task's callback, then to its quality reporter.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class FileDownloadError implements Runnable {
    private FileDownloadTask task;
    private String message;

    FileDownloadError(FileDownloadTask t, String msg) {
        task = t;
        message = msg;
    }

    @Override
    public final void run() {
        task.callback.onError(6022, message);
        task.reporter.init(QrEventType.kEventRecvPic, 6022, message);
        task.reporter.report();
    }
}
