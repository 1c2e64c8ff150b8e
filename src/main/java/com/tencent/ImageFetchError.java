/*
 * Runs on the main handler after ImageBytesFetcher fails, passing code 6022 and the message to the
 * value callback and then to the quality reporter.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;

final class ImageFetchError implements Runnable {
    private String message;
    private ImageBytesFetcher fetcher;

    ImageFetchError(ImageBytesFetcher f, String msg) {
        fetcher = f;
        message = msg;
    }

    @Override
    public final void run() {
        fetcher.callback.onError(6022, message);
        fetcher.reporter.init(QrEventType.kEventRecvPic, 6022, message);
        fetcher.reporter.report();
    }
}
