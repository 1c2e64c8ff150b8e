/*
 * Handler that calls refresh on its WatermarkView when a message with what 1 arrives, and ignores
 * any other message. It runs on the Looper of the thread that created it.
 */
package com.galmeto.kkcommon.widget;

import android.os.Handler;
import android.os.Message;

class WatermarkHandler extends Handler {

    final WatermarkView watermark;

    WatermarkHandler(WatermarkView watermark){
        this.watermark = watermark;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                watermark.refresh();
                break;
        }
    }
}
