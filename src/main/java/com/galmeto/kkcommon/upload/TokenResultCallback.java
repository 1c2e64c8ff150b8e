/*
 * Receives the upload-token reply for a VideoUploader. On success it stores the key and token on
 * the uploader and starts the upload; otherwise it reports onFailure(null) if a listener is set.
 */
package com.galmeto.kkcommon.upload;

import com.galmeto.kkcommon.net.parser.UploadTokenParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class TokenResultCallback implements TaskCallback<UploadTokenParser> {
    final VideoUploader uploader;

    TokenResultCallback(VideoUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResult(UploadTokenParser result) {
        if (result.isSuccess()) {
            uploader.key = result.getKey();
            uploader.token = result.getUpToken();
            uploader.uploadToQiniu();
        } else if (uploader.listener != null) {
            uploader.listener.onFailure(null);
        }
    }
}
