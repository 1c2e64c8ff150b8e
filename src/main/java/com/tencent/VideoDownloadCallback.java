/*
 * Receives the URL list for a video and starts a VideoDownloadTask thread with it, keeping path
 * and reporter for that task. Errors delivered here are forwarded to the callback on the calling
 * thread and reported as received-video events with the same code.
 */
package com.tencent;

import com.tencent.imcore.QrEventType;
import com.tencent.imsdk.util.QualityReportHelper;

import java.util.List;

final class VideoDownloadCallback extends UrlListCallback<TIMCallBack> {
    final QualityReportHelper reporter;
    final String path;

    VideoDownloadCallback(TIMVideo v, TIMCallBack cb, QualityReportHelper qr, String p) {
        super(cb);
        reporter = qr;
        path = p;
    }

    @Override
    public final void onError(int code, String message) {
        callback.onError(code, message);
        reporter.init(QrEventType.kEventRecvVideo, code, message);
        reporter.report();
    }

    @Override
    public final void onDownloadUrls(List<String> urlList) {
        new Thread(new VideoDownloadTask(this, urlList)).start();
    }
}
