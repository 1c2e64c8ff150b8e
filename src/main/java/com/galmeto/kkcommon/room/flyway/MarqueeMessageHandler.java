/*
 * Runs view updates on the Looper of the thread that created it: what 1 hides the marquee view,
 * what 2 updates its visibility, and anything else gets default Handler handling.
 */
package com.galmeto.kkcommon.room.flyway;

import android.os.Handler;
import android.os.Message;

class MarqueeMessageHandler extends Handler {
    final MarqueeView marqueeView;

    MarqueeMessageHandler(MarqueeView outer) {
        marqueeView = outer;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                marqueeView.hide();
                break;
            case 2:
                marqueeView.updateVisibility();
                break;
            default:
                super.dispatchMessage(msg);
        }
    }
}
