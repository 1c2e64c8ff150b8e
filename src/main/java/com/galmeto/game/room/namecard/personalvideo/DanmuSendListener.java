/*
 * Sends text from the comment popup to the server for the panel's current video, stamped with the
 * surface's playback position. Nothing is sent, and the popup stays open, when there is no
 * videoNode, the text is empty, or the position is not yet above zero.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.text.TextUtils;

import com.galmeto.game.room.api.HttpManager;
import com.galmeto.kkcommon.util.LogUtils2;

class DanmuSendListener implements DanmuInputPopup.SendCallback {
    final DanmuClickListener owner;

    DanmuSendListener(DanmuClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onTextSend(String text) {
        LogUtils2.verbose(owner.owner.TAG, "onTxtSend : " + text);
        if (owner.owner.videoNode != null && !TextUtils.isEmpty(text)) {
            if (owner.owner.surface.getCurrentPosition() > 0) {
                owner.owner.chatManager.dismiss();
                HttpManager.getInstance().requestSendMessage(owner.owner.videoNode.getVideoId(), text,
                        owner.owner.surface.getCurrentPosition());
            }
        }
    }
}
