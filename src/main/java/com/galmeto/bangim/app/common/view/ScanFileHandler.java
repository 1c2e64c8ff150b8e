/*
 * Handler that asks the media scanner to scan the file path carried in a message's obj. Because
 * dispatchMessage is overridden, every message triggers a scan whatever its what, and obj must be
 * non-null.
 */
package com.galmeto.bangim.app.common.view;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;

class ScanFileHandler extends Handler {
    final BaseIMImagePreviewActivity activity;

    ScanFileHandler(BaseIMImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        MediaScannerConnection.scanFile(activity, new String[]{msg.obj.toString()}, null, null);
    }
}
