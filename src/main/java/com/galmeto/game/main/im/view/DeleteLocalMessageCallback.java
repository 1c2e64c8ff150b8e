package com.galmeto.game.main.im.view;

import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.TIMCallBack;

/**
 * Result handler for deleting a chat's local messages. The chat view is emptied only when the
 * deletion succeeds.
 */
class DeleteLocalMessageCallback implements TIMCallBack {
    final BangImDetailActivity activity;

    DeleteLocalMessageCallback(BangImDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int i, String s) {
        // On failure the error code and message are logged with the chat identifier, and the shown
        // messages are kept.
        LogUtils2.debug("deleteLocalMessage", "deleteLocalMessage " + activity.identify
                + " ," + i + "," + s);
    }

    @Override
    public void onSuccess() {
        LogUtils2.debug("deleteLocalMessage", "onSuccess " + activity.identify);
        // The view is cleared only after storage reports success, so screen and storage stay in
        // step.
        activity.chatView.clearMessages();
    }
}
