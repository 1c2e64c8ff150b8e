/*
 * Polls upload progress for one sending image per message id. Each dispatch writes the percentage
 * into the PendingUploadInfo's TextView while it is below 100, logs it, and posts a fresh copy 100
 * ms later. Polling continues until bindImage removes the messages with that what.
 */
package com.galmeto.bangim.app.common.view;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.LogUtils2;

class UploadProgressHandler extends Handler {
    final BaseMessageAdapter adapter;

    UploadProgressHandler(BaseMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseMessageAdapter.PendingUploadInfo data = (BaseMessageAdapter.PendingUploadInfo) msg.obj;
        if (null != data &&
                null != data.textView &&
                data.imageElem.getUploadingProgress() < 100)
            data.textView.setText(data.imageElem.getUploadingProgress() + "%");
        LogUtils2.error(adapter.tag, "-- msg.what " + msg.what + "; getUploadingProgress() " + (null != data ? data.imageElem.getUploadingProgress() : null));
        Message repeat = new Message();
        repeat.what = msg.what;
        repeat.obj = msg.obj;
        adapter.uploadHandler.sendMessageDelayed(repeat, 100);
    }
}
