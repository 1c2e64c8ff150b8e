/*
 * Saves sound data to the owner's path on a background thread, trying the URLs from
 * SoundDownloadCallback in order and posting at most one result runnable to the owner's handler. A
 * non-200 reply moves on to the next URL; on the last URL it posts SoundHttpError. A connection
 * exception posts SoundExceptionError, a copy failure posts SoundDownloadError, and a finished
 * copy posts SoundDownloadSuccess. An empty list ends without posting anything.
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

final class SoundDownloadTask implements Runnable {
    final SoundDownloadCallback owner;
    private List urls;

    SoundDownloadTask(SoundDownloadCallback cb, List u) {
        owner = cb;
        urls = u;
    }

    @Override
    public final void run() {
        // Counts the URLs tried so far, so the status check can tell whether the current URL is
        // the last one.
        int retry = 0;
        // Try the URLs in order; a non-200 reply moves on to the next one unless it is the last
        for (String url : (List<String>) urls) {
            retry++;
            HttpURLConnection conn;
            try {
                QLog.d("TIMSoundElem", 1, "downloading from url: " + url);
                conn = (HttpURLConnection) new URL(url).openConnection();
                QLog.d("TIMSoundElem", 1, "http resp code: " + conn.getResponseCode() + "|descr: "
                        + conn.getResponseMessage());
                // With two URLs, a 403 on the first gives retry 1 < 2 and the second is tried; a
                // 403 there gives retry 2 and posts "403|" plus the status message.
                if (conn.getResponseCode() != 200) {
                    if (retry < urls.size()) {
                        continue;
                    }
                    String errMsg = "" + conn.getResponseCode() + "|" + conn.getResponseMessage();
                    owner.handler.post(new SoundHttpError(this, errMsg));
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // A connection failure ends the task at once; remaining URLs are not tried.
                owner.handler.post(new SoundExceptionError(this, exception));
                return;
            }

            try {
                InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                // The file is opened, and truncated, only after a 200 reply has been seen.
                FileOutputStream outStream = new FileOutputStream(owner.path);
                byte[] buffer = new byte[10240];
                int numBytesRead = 0;
                while ((numBytesRead = inputStream.read(buffer)) >= 0) {
                    outStream.write(buffer, 0, numBytesRead);
                }
                outStream.close();
                owner.handler.post(new SoundDownloadSuccess(this));
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                File f = new File(owner.path);
                // Deletes any partially written file before the error is posted.
                if (f.exists()) {
                    f.delete();
                }
                String errMsg = th.toString();
                owner.handler.post(new SoundDownloadError(this, errMsg));
                return;
            } finally {
                conn.disconnect();
            }
        }
    }
}
