/*
 * Runs on the main handler after ImageBytesFetcher succeeds, giving the fetched bytes to the value
 * callback and reporting a received-picture event with code 0.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class ImageFetchSuccess implements Runnable {
    private byte[] data;
    private ImageBytesFetcher fetcher;

    ImageFetchSuccess(ImageBytesFetcher f, byte[] b) {
        fetcher = f;
        data = b;
    }

    @Override
    public final void run() {
        fetcher.callback.onSuccess(data);
        fetcher.reporter.init(QrEventType.kEventRecvPic, 0, "");
        fetcher.reporter.report();
    }
}
