/*
 * Click handler that flips the gift layer between shown and hidden, then calls onInputFocused and
 * refreshes the send button for the new state. When statMode is 1, a stat event is recorded.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.RemarkReporter;

class TogglePanelClickListener implements View.OnClickListener {
    final BaseChatView chatView;

    TogglePanelClickListener(BaseChatView chatView) {
        this.chatView = chatView;

    }


    @Override
    public void onClick(View v) {
        // A layer that is INVISIBLE matches neither check and is not toggled.
        if (chatView.giftLayer.getVisibility() == View.GONE) {
            chatView.toggleGiftLayer(true);
        } else if (chatView.giftLayer.getVisibility() == View.VISIBLE) {
            chatView.toggleGiftLayer(false);
        }
        chatView.onInputFocused();
        chatView.updateSendButton();
        if (AppSettings.statMode == 1) {
            RemarkReporter.insertNormalPage(chatView.context, "190", "19007");
        }
    }
}
