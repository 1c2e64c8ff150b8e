/*
 * Copies the body of an already opened HTTP connection into a file on whatever thread runs it. It
 * then posts the outcome to TIMImage's main handler as a FileDownloadSuccess or FileDownloadError
 * runnable. Those runnables read the package-visible callback and reporter fields, so both are set
 * in the constructor before run can start.
 */
package com.tencent;

import com.tencent.imsdk.util.QualityReportHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class FileDownloadTask implements Runnable {
    final TIMCallBack callback;
    final QualityReportHelper reporter;
    private HttpURLConnection connection;
    private String filePath;

    FileDownloadTask(TIMImage image, HttpURLConnection conn, String fp, TIMCallBack cb, QualityReportHelper qr) {
        connection = conn;
        filePath = fp;
        callback = cb;
        reporter = qr;
    }

    @Override
    public final void run() {
        try {
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            FileOutputStream outStream = new FileOutputStream(filePath);
            byte[] buffer = new byte[10240];
            int numBytesRead = 0;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 10240
            // bytes is written as it arrives.
            while ((numBytesRead = inputStream.read(buffer)) >= 0) {
                outStream.write(buffer, 0, numBytesRead);
            }
            outStream.close();
            TIMImage.mainHandler.post(new FileDownloadSuccess(this));
        } catch (Throwable th) {
            th.printStackTrace();
            // A failed copy can leave a partial file, so it is deleted before the error is posted.
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
            String errMsg = th.toString();
            TIMImage.mainHandler.post(new FileDownloadError(this, errMsg));
        } finally {
            // Runs after either result has been posted, on success and failure alike.
            connection.disconnect();
        }
    }
}
