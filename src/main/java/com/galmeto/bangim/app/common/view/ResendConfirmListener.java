/*
 * Positive-button handler of the resend dialog. The failed message is taken out of the adapter,
 * the list is redrawn, and the conversation resends the underlying TIM message.
 */
package com.galmeto.bangim.app.common.view;

import android.content.DialogInterface;

import com.galmeto.bangim.message.Message2;

class ResendConfirmListener implements DialogInterface.OnClickListener {
    final ResendItemClickListener itemListener;
    final Message2 message;

    ResendConfirmListener(ResendItemClickListener itemListener, Message2 message) {
        this.itemListener = itemListener;
        this.message = message;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reaches the chat view through the item listener that built the dialog.
        itemListener.chatView.messageAdapter.remove(message);
        itemListener.chatView.messageAdapter.notifyDataSetChanged();
        itemListener.chatView.conversation.resendMessage(message.getTimMessage());
     }
}
