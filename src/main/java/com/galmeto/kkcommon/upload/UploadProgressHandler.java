/*
 * Converts the SDK's 0-to-1 progress fraction to a whole percent out of 100 for the listener, e.g.
 * 0.456 becomes 45; values up to 0.01 are not reported.
 */
package com.galmeto.kkcommon.upload;

import com.qiniu.android.storage.UpProgressHandler;

class UploadProgressHandler implements UpProgressHandler {
    final VideoUploader uploader;

    UploadProgressHandler(VideoUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void progress(String key, double percent) {
        if (percent > 0.01) {
            int tp = (int) (percent * 100);
            int total = 100;
            if (null != this.uploader.listener) {
                this.uploader.listener.onProgress(tp, total);
            }
        }
    }
}
