/*
 * Posted after the snapshot file is written; calls onSuccess on the callback held by the task's
 * owner.
 */
package com.tencent;

final class SnapshotDownloadSuccess implements Runnable {
    private SnapshotDownloadTask owner;

    SnapshotDownloadSuccess(SnapshotDownloadTask task) {
        owner = task;
    }

    @Override
    public final void run() {
        owner.owner.callback.onSuccess();
    }
}
