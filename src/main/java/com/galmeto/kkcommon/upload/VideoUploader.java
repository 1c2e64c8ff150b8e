/*
 * Uploads a local video file in two steps. uploadFile or uploadFileWithListener stores the path
 * and submits a ConfigTask to fetch a key and an upload token. TokenResultCallback then stores
 * them and calls uploadToQiniu, which reports through three helper objects that read listener from
 * this instance at callback time. setContext must run first, since requestToken throws without a
 * context.
 */
package com.galmeto.kkcommon.upload;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.ConfigTask;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

public class VideoUploader {
    UploadListener listener;
    Context context;
    String filePath, key, token;

    boolean uploading = false;

    public VideoUploader setContext(Context context) {
        this.context = context;
        return this;
    }

    public VideoUploader uploadFile(String path) {
        uploadFileWithListener(path, null);
        return this;
    }

    /**
     * A null listener keeps any listener set before, so setListener followed by uploadFile still
     * reports.
     */
    public VideoUploader uploadFileWithListener(String path, UploadListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
        this.filePath = path;
        requestToken();
        return this;
    }

    /**
     * Needs key and token from a successful token reply; key is dereferenced here, so calling this
     * earlier throws.
     */
    final void uploadToQiniu() {
        UploadManager stager = new UploadManager();
        UpCompletionHandler cHandler = new UploadCompleteHandler(this);
        UpProgressHandler pHandler = new UploadProgressHandler(this);
        UpCancellationSignal cancelHandler = new UploadCancelSignal(this);
        // Passes no custom parameters or MIME type and turns the CRC check off, with the progress
        // and cancel helpers attached.
        UploadOptions options = new UploadOptions(null, null, false, pHandler, cancelHandler);

        // Keys get a .mp4 suffix unless one is already present, e.g. "v123" becomes "v123.mp4".
        // The change is stored in key, so the completion handler reports the suffixed key.
        if (!key.endsWith(".mp4")) {
            key = key + ".mp4";
        }
        stager.put(new File(filePath), key, token, cHandler, options);
    }

    /**
     * 设置回调
     * @param listener 控制上传的监听
     */
    public VideoUploader setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 请求七牛上传的token，成功后开始上传
     */
    public void requestToken() {
        if (null != this.context) {
            TaskManager.getInstance().submit(new ConfigTask(this.context, new TokenResultCallback(this)));
        } else {
            throw new RuntimeException("call setViewToken() first");
        }
    }

    public interface UploadListener {
        void onProgress(int loaded, int total);

        void onSuccess(JSONObject response);

        void onFailure(JSONObject err);
    }
}
