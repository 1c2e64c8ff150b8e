/*
 * Resend button of the message popup: sends the stored message again through the chat adapter with
 * the same true flag the handler uses, then dismisses the popup.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.LogUtils2;

class ResendClickListener implements View.OnClickListener {
    final ResendPopupCallback owner;
    final ChatMessage message;

    ResendClickListener(ResendPopupCallback resendPopupCallback, ChatMessage msg) {
        owner = resendPopupCallback;
        message = msg;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.verbose(MulChat.TAG, "onResend:" + message.getMsgType());
        owner.chat.adapter.sendMessage(message, true);
        owner.chat.layoutHelper.dismiss();
    }
}
