/*
 * Downloads a snapshot on a background thread, walking the URL list from SnapshotDownloadCallback
 * and saving the first 200 reply to the owner's path. It posts at most one result runnable to
 * TIMSnapshot's main handler. A non-200 reply from an earlier URL moves on to the next; a non-200
 * from the last URL posts SnapshotHttpError. A connection exception posts SnapshotExceptionError,
 * a copy failure posts SnapshotDownloadError, and a finished copy posts SnapshotDownloadSuccess.
 * An empty list ends without posting anything.
 */
package com.tencent;

import com.tencent.imsdk.QLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class SnapshotDownloadTask implements Runnable {
    final SnapshotDownloadCallback owner;
    private List urls;

    SnapshotDownloadTask(SnapshotDownloadCallback cb, List u) {
        owner = cb;
        urls = u;
    }

    @Override
    public final void run() {
        // Counts the URLs tried so far; comparing it with the list size tells whether the current
        // URL is the last.
        int retry = 0;
        // Try the URLs in order; a non-200 reply moves on to the next one unless it is the last
        for (String url : (List<String>) urls) {
            retry++;
            HttpURLConnection conn;
            try {
                QLog.d("TIMSnapshot", 1, "downloading from url: " + url);
                conn = (HttpURLConnection) new URL(url).openConnection();
                QLog.d("TIMSnapshot", 1, "http resp code: " + conn.getResponseCode() + "|descr: "
                        + conn.getResponseMessage());
                // With three URLs, a 404 on the first gives retry 1 < 3 and the loop continues; a
                // 404 on the third gives retry 3, so "404|" plus the status message is posted as
                // SnapshotHttpError.
                if (conn.getResponseCode() != 200) {
                    if (retry < urls.size()) {
                        continue;
                    }
                    String errMsg = "" + conn.getResponseCode() + "|" + conn.getResponseMessage();
                    TIMSnapshot.mainHandler.post(new SnapshotHttpError(this, errMsg));
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // A failure while opening the connection or reading the status ends the whole task
                // at once, and later URLs are not tried.
                TIMSnapshot.mainHandler.post(new SnapshotExceptionError(this, exception));
                return;
            }

            try {
                InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                // The target file is opened, and truncated, only after a 200 reply.
                FileOutputStream outStream = new FileOutputStream(owner.path);
                byte[] buffer = new byte[10240];
                int numBytesRead = 0;
                while ((numBytesRead = inputStream.read(buffer)) >= 0) {
                    outStream.write(buffer, 0, numBytesRead);
                }
                outStream.close();
                TIMSnapshot.mainHandler.post(new SnapshotDownloadSuccess(this));
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                File f = new File(owner.path);
                // Removes any partial file before the error is posted.
                if (f.exists()) {
                    f.delete();
                }
                String errMsg = th.toString();
                TIMSnapshot.mainHandler.post(new SnapshotDownloadError(this, errMsg));
                return;
            } finally {
                conn.disconnect();
            }
        }
    }
}
