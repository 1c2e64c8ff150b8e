/*
 * Downloads a thumbnail to its cache path on a background-priority thread. It then decodes and
 * scales the file into owner.thumbBitmap, redraws the item under its lock and reports the result
 * to the renderer. A download failure, a null decode or an OutOfMemoryError is only logged, so the
 * item keeps drawing without the thumbnail.
 */
package com.galmeto.kkcommon.room.flyway;

import android.graphics.BitmapFactory;
import android.os.Process;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class ThumbDownloadTask implements Runnable {
    final FlywayItem owner;
    final String url;
    final String path;
    ThumbDownloadTask(FlywayItem owner, String url, String path) {
        this.owner = owner;
        this.url = url;
        this.path = path;
    }
    @Override
    public void run() {
        LogUtils2.verbose(owner.tag2, "downloadThumb run");
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        int result = CommonUtils.downloadFile(url, path);
        // Only a result of 0 goes on to decode; any other value is logged with the URL.
        if (result == 0) {
            try {
                owner.thumbBitmap = owner.scaleBitmap(BitmapFactory.decodeFile(path));
                if (owner.thumbBitmap != null) {
                    final int newWidth;
                    // reset2 must run under owner.lock because drawItem reads the same state. The
                    // width is read inside the lock, since a concurrent release can null
                    // thumbBitmap.
                    synchronized (owner.lock) {
                        owner.reset2();
                        newWidth = owner.thumbBitmap != null ? owner.thumbBitmap.getWidth() : 0;
                    }
                    // Reports the thumbnail's width, not the item width, and only when the
                    // renderer is set.
                    if (owner.renderer != null) {
                        owner.renderer.onItemMeasured(owner, newWidth);
                    }
                } else {
                    LogUtils2.error(owner.tag2, "decodeFile:" + path + " no OOM but bitmap null");
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                LogUtils2.error(owner.tag2, "OutOfMemoryError " + e.getMessage());
            }
        } else {
            LogUtils2.error(owner.tag2, "downloadFile failed:" + result + " " + url);
        }
    }
}
