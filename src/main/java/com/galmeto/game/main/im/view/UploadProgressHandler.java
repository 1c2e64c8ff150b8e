/*
 * Polls image upload progress: each message carries an UploadProgressInfo, writes the current
 * percent into its text view, and reposts itself every 100 ms under the same what id.
 */
package com.galmeto.game.main.im.view;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.LogUtils2;

class UploadProgressHandler extends Handler {
    final ImDetailAdapter adapter;

    UploadProgressHandler(ImDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        ImDetailAdapter.UploadProgressInfo progressInfo = (ImDetailAdapter.UploadProgressInfo)msg.obj;
        // At 100 percent or more the text is left as it is, but polling still goes on.
        if (progressInfo != null && progressInfo.textView != null && progressInfo.imageElem.getUploadingProgress() < 100) {
            progressInfo.textView.setText(progressInfo.imageElem.getUploadingProgress()  + "%");
        }
        LogUtils2.error(adapter.TAG, "-- msg.what " + msg.what + "; getUploadingProgress() " + (progressInfo != null ? progressInfo.imageElem.getUploadingProgress() : null));
        // A new Message is built because the delivered one is recycled once handleMessage returns;
        // the loop continues until the adapter removes messages with this what.
        Message toMessage = new Message();
        toMessage.what = msg.what;
        toMessage.obj = msg.obj;
        adapter.uploadHandler.sendMessageDelayed(toMessage, 100);
    }
}
