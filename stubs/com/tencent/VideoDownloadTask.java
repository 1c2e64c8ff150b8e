// Stand-in for the Tencent IM SDK 2.x: downloads a video to its path from the first URL that answers.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imcore.QrEventType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class VideoDownloadTask implements Runnable {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoDownloadCallback owner;
    private final List<String> urls;

    VideoDownloadTask(VideoDownloadCallback cb, List<String> u) {
        owner = cb;
        urls = u;
    }

    @Override
    public final void run() {
        int tried = 0;
        for (String url : urls) {
            tried++;
            HttpURLConnection conn;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != 200) {
                    if (tried < urls.size()) {
                        continue;
                    }
                    fail(6010, conn.getResponseCode() + "|" + conn.getResponseMessage());
                    return;
                }
            } catch (Exception e) {
                fail(6010, e.toString());
                return;
            }
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 FileOutputStream out = new FileOutputStream(owner.path)) {
                byte[] buffer = new byte[10240];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Throwable th) {
                new File(owner.path).delete();
                fail(6022, th.toString());
                return;
            } finally {
                conn.disconnect();
            }
            mainHandler.post(() -> {
                owner.callback.onSuccess();
                owner.reporter.init(QrEventType.kEventRecvVideo, 0, "");
                owner.reporter.report();
            });
            return;
        }
    }

    private void fail(int code, String message) {
        mainHandler.post(() -> {
            owner.callback.onError(code, message);
            owner.reporter.init(QrEventType.kEventRecvVideo, code, message);
            owner.reporter.report();
        });
    }
}
