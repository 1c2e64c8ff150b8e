/*
 * Receives the URL list for a sound element and starts a SoundDownloadTask thread that saves the
 * audio to path. That task posts its results through handler, and those results are reported
 * through reporter. Errors delivered here are forwarded to the callback on the calling thread and
 * reported as received-audio events with the same code.
 */
package com.tencent;

import android.os.Handler;

import com.tencent.imcore.QrEventType;
import com.tencent.imsdk.util.QualityReportHelper;

import java.util.List;

final class SoundDownloadCallback extends UrlListCallback<TIMCallBack> {
    final QualityReportHelper reporter;
    final Handler handler;
    final String path;

    SoundDownloadCallback(TIMSoundElem se, TIMCallBack cb, Handler h, QualityReportHelper qr, String p) {
        super(cb);
        handler = h;
        reporter = qr;
        path = p;
    }

    @Override
    public final void onError(int code, String message) {
        callback.onError(code, message);
        reporter.init(QrEventType.kEventRecvAudio, code, message);
        reporter.report();
    }

    @Override
    public final void onDownloadUrls(List<String> urlList) {
        new Thread(new SoundDownloadTask(this, urlList)).start();
    }
}
