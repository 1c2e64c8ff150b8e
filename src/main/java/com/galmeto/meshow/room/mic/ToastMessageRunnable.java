/*
 * Shows a short toast for the given string resource id, using the controller's context, on the
 * handler's thread.
 */
package com.galmeto.meshow.room.mic;

import com.galmeto.kkcommon.util.CommonUtils;

class ToastMessageRunnable implements Runnable {
    final MicEventListener owner;
    final int messageId;

    ToastMessageRunnable(MicEventListener owner, int messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        CommonUtils.showShortToastRes(owner.controller.context, messageId);
    }
}
