/*
 * Click handler that hides the gift layer, deselects the gift button and calls onInputFocused,
 * then starts image picking. When statMode is 1, a stat event is recorded.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.RemarkReporter;

class HidePanelClickListener implements View.OnClickListener {

    final BaseChatView chatView;

    HidePanelClickListener(BaseChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        chatView.giftLayer.setVisibility(View.GONE);
        chatView.giftButton.setSelected(false);
        chatView.onInputFocused();
        chatView.pickImage();
        if (AppSettings.statMode == 1) {
            RemarkReporter.insertNormalPage(chatView.context, "190", "19005");
        }
    }
}
