/*
 * Handler that turns message 1, sent by ApplyLiveManager's refreshNow and scheduleRefresh, into a
 * loadApplyStatus call; it ignores every other message code.
 */
package com.galmeto.kkplugin.apply;

import android.os.Handler;
import android.os.Message;

class ApplyLiveRefreshHandler extends Handler {
    final ApplyLiveManager owner;

    ApplyLiveRefreshHandler(ApplyLiveManager manager) {
        owner = manager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.loadApplyStatus();
                break;
        }
    }
}
