/*
 * Fetches sound data into memory on a background thread, trying each URL from SoundBytesCallback
 * in order and posting one result runnable to the owner's handler. Non-200 replies move on to the
 * next URL until the last one, which posts SoundBytesHttpError. An exception while connecting
 * posts SoundBytesExceptionError, and a read failure posts SoundBytesError. Otherwise
 * SoundBytesSuccess carries the bytes. Nothing is written to disk.
 */
package com.tencent;

import com.tencent.imsdk.QLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class SoundBytesTask implements Runnable {
    final SoundBytesCallback owner;
    private List urls;

    SoundBytesTask(SoundBytesCallback cb, List u) {
        owner = cb;
        urls = u;
    }

    @Override
    public final void run() {
        // Counts the URLs tried; with an empty list the loop never runs and no result is posted.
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
                // With two URLs, a 500 on the first gives retry 1 < 2 and the second URL is tried;
                // a 500 there posts "500|" plus the status message.
                if (conn.getResponseCode() != 200) {
                    if (retry < urls.size()) {
                        continue;
                    }
                    String errMsg = "" + conn.getResponseCode() + "|" + conn.getResponseMessage();
                    owner.handler.post(new SoundBytesHttpError(this, errMsg));
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // A connection error stops the loop at once rather than trying the next URL.
                owner.handler.post(new SoundBytesExceptionError(this, exception));
                return;
            }

            try {
                InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                // Default-sized buffer that grows to hold the whole response before it is handed
                // over.
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[10240];
                int numBytesRead = 0;
                while ((numBytesRead = inputStream.read(buffer)) >= 0) {
                    outStream.write(buffer, 0, numBytesRead);
                }
                byte[] bytes = outStream.toByteArray();
                owner.handler.post(new SoundBytesSuccess(this, bytes));
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                String errMsg = th.toString();
                owner.handler.post(new SoundBytesError(this, errMsg));
                return;
            } finally {
                // Runs after the result has been posted, whether it was success or error.
                conn.disconnect();
            }
        }
    }
}
