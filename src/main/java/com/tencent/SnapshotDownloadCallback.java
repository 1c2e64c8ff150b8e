/*
 * Receives the URL list for a snapshot and starts a new SnapshotDownloadTask thread to save it to
 * path; errors reported before that go straight to the callback.
 */
package com.tencent;

import java.util.List;

final class SnapshotDownloadCallback extends UrlListCallback<TIMCallBack> {
    final String path;

    SnapshotDownloadCallback(TIMSnapshot s, TIMCallBack cb, String p) {
        super(cb);
        path = p;
    }

    @Override
    public final void onError(int code, String message) {
        callback.onError(code, message);
    }

    @Override
    public final void onDownloadUrls(List<String> urlList) {
        new Thread(new SnapshotDownloadTask(this, urlList)).start();
    }
}
