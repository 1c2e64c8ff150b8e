/*
 * Handler that calls ApplyManager.refreshApplyState for message 1, which scheduleRefresh queues a
 * minute ahead; it ignores every other message code.
 */
package com.galmeto.kkplugin.apply;

import android.os.Handler;
import android.os.Message;

class ApplyRefreshHandler extends Handler {
    final ApplyManager owner;

    ApplyRefreshHandler(ApplyManager manager) {
        owner = manager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.refreshApplyState();
                break;
        }
    }
}
