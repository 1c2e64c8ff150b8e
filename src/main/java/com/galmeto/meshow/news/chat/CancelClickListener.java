/*
 * Click handler that cancels the owning chat panel's airTicketDialog and ignores which view was
 * clicked.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ChatInputView panel;

    CancelClickListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public void onClick(View view) {
        this.panel.airTicketDialog.cancel();
    }
}
