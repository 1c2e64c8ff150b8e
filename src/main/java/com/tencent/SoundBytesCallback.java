/*
 * Receives the URL list for a sound element and starts a SoundBytesTask thread to fetch it into
 * memory. That task posts its results through handler, and those results are reported through
 * reporter. Errors that arrive here go to the callback at once on the calling thread and are
 * reported as received-audio events.
 */
package com.tencent;

import android.os.Handler;

import com.tencent.imcore.QrEventType;
import com.tencent.imsdk.util.QualityReportHelper;

import java.util.List;

final class SoundBytesCallback extends UrlListCallback<TIMValueCallBack<byte[]>> {
    final QualityReportHelper reporter;
    final Handler handler;

    SoundBytesCallback(TIMSoundElem se, TIMValueCallBack cb, Handler h, QualityReportHelper qr) {
        super(cb);
        handler = h;
        reporter = qr;
    }

    @Override
    public final void onError(int code, String message) {
        callback.onError(code, message);
        reporter.init(QrEventType.kEventRecvAudio, code, message);
        reporter.report();
    }

    @Override
    public final void onDownloadUrls(List<String> urlList) {
        new Thread(new SoundBytesTask(this, urlList)).start();
    }
}
