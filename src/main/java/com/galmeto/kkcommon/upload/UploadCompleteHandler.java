/*
 * Forwards the SDK's completion result to the uploader's listener, choosing onSuccess or onFailure
 * by the response status; with no listener, the result is dropped.
 */
package com.galmeto.kkcommon.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCompleteHandler implements UpCompletionHandler {
    final VideoUploader uploader;

    UploadCompleteHandler(VideoUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void complete(String key, ResponseInfo rinfo, JSONObject response) {
        if (rinfo.isOK()) {
            if (null != this.uploader.listener) {
                // If the server reply lacks a key, it is replaced by a new object holding only the
                // uploader's key, so any other fields in the reply are lost.
                if (!response.has("key")) {
                    response = new JSONObject();
                    try {
                        response.put("key", this.uploader.key);
                    } catch (JSONException e) {
                    }
                }
                this.uploader.listener.onSuccess(response);
            }
        } else if (null != this.uploader.listener) {
            this.uploader.listener.onFailure(response);
        }
    }
}
