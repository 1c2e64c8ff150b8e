/*
 * Posted when copying the snapshot response to the file fails; reports code 6022 and the message
 * to the owning callback.
 */
package com.tencent;

final class SnapshotDownloadError implements Runnable {
    private SnapshotDownloadTask owner;
    private String message;

    SnapshotDownloadError(SnapshotDownloadTask task, String errMsg) {
        owner = task;
        message = errMsg;
    }

    @Override
    public final void run() {
        owner.owner.callback.onError(6022, message);
    }
}
