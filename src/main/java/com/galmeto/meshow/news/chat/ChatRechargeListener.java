/*
 * Dialog button that dismisses the dialog and opens the PaymentMethods activity from the chat
 * screen, with no extras on the intent.
 */
package com.galmeto.meshow.news.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.fillmoney.PaymentMethods;

class ChatRechargeListener implements DialogInterface.OnClickListener {

    final MulChat chat;

    ChatRechargeListener(MulChat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(chat, PaymentMethods.class);
        chat.startActivity(intent);
    }
}
