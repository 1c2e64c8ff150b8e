/*
 * Posted when the last snapshot URL answers with a non-200 status; reports code 6010 with the
 * "code|message" text.
 */
package com.tencent;

final class SnapshotHttpError implements Runnable {
    private SnapshotDownloadTask owner;
    private String message;

    SnapshotHttpError(SnapshotDownloadTask task, String errMsg) {
        owner = task;
        message = errMsg;
    }

    @Override
    public final void run() {
        owner.owner.callback.onError(6010, message);
    }
}
