/*
 * Cancellation signal for uploads that always reports not cancelled, so a started upload cannot be
 * stopped through it.
 */
package com.galmeto.kkcommon.upload;

import com.qiniu.android.storage.UpCancellationSignal;

class UploadCancelSignal implements UpCancellationSignal {
    final VideoUploader uploader;

    UploadCancelSignal(VideoUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
