/*
 * When the dialog is cancelled, posts a KeyboardRestoreTask on the chat edit field with a 100 ms
 * delay; that task reads this listener's panel and editText fields.
 */
package com.galmeto.meshow.news.chat;

import android.content.DialogInterface;
import android.widget.EditText;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final EditText editText;
    final ChatInputView panel;

    DialogCancelListener(ChatInputView chatInputView, EditText editText) {
        this.panel = chatInputView;
        this.editText = editText;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.panel.chatEdit.postDelayed(new KeyboardRestoreTask(this), 100L);
    }
}
