/*
 * Reads the whole body of an opened HTTP connection into memory on the running thread. It posts
 * the bytes, or the failure text, to TIMImage's main handler as ImageFetchSuccess or
 * ImageFetchError. The callback and reporter fields are package-visible because those runnables
 * read them.
 */
package com.tencent;

import com.tencent.imsdk.util.QualityReportHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class ImageBytesFetcher implements Runnable {
    private HttpURLConnection connection;
    final TIMValueCallBack callback;
    final QualityReportHelper reporter;

    ImageBytesFetcher(TIMImage image, HttpURLConnection conn, TIMValueCallBack cb, QualityReportHelper qr) {
        connection = conn;
        callback = cb;
        reporter = qr;
    }

    @Override
    public final void run() {
        try {
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());

            // Starts with room for 10240 bytes and grows as needed, so the whole response is held
            // in memory.
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(10240);
            byte[] buffer = new byte[10240];
            int numBytesRead = 0;
            while ((numBytesRead = inputStream.read(buffer)) >= 0) {
                outStream.write(buffer, 0, numBytesRead);
            }
            byte[] bytes = outStream.toByteArray();
            TIMImage.mainHandler.post(new ImageFetchSuccess(this, bytes));
        } catch (Throwable th) {
            th.printStackTrace();
            // Any Throwable, errors included, becomes the toString text handed to the callback.
            String errMsg = th.toString();
            TIMImage.mainHandler.post(new ImageFetchError(this, errMsg));
        } finally {
            connection.disconnect();
        }
    }
}
