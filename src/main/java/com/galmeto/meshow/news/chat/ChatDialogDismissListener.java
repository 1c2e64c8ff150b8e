/*
 * Dialog button that closes its dialog and then resets the owning chat's emoticon pages through
 * the chat bar.
 */
package com.galmeto.meshow.news.chat;

import android.content.DialogInterface;

/**
 * Cancel button that also resets the emoticon pages.
 */
class ChatDialogDismissListener implements DialogInterface.OnClickListener {
    final MulChat chat;

    ChatDialogDismissListener(MulChat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        chat.chatBar.resetEmo();
    }
}
