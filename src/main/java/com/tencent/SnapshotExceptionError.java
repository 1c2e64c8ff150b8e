/*
 * Posted when connecting to a snapshot URL throws; passes code 6010 and the exception's toString
 * text to the owner's callback.
 */
package com.tencent;

final class SnapshotExceptionError implements Runnable {
    private SnapshotDownloadTask owner;
    private Exception exception;

    SnapshotExceptionError(SnapshotDownloadTask task, Exception e) {
        owner = task;
        exception = e;
    }

    @Override
    public final void run() {
        owner.owner.callback.onError(6010, exception.toString());
    }
}
