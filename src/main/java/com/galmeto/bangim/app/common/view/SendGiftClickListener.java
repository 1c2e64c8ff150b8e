/*
 * Send button handler that chooses its action from the gift button state. With the button selected
 * and a gift chosen, it sends one of that gift to the peer. With the button selected and no gift
 * chosen, it shows a toast asking the user to choose one. Otherwise it sends the typed text.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class SendGiftClickListener implements View.OnClickListener {
    final BaseChatView chatView;

    SendGiftClickListener(BaseChatView chatView) {
        this.chatView = chatView;
    }


    @Override
    public void onClick(View v) {
        if (chatView.giftButton.isSelected() && chatView.giftInfo != null) {
            // The peer id string is parsed to a number first, and the count is fixed at 1.
            chatView.sendGift(ImUtils.parseBangId(chatView.peerId), chatView.giftInfo.getGiftId(), 1);
            if (AppSettings.statMode == 1) {
                RemarkReporter.insertNormalPage(chatView.context, "190", "19003");
            }
        } else if (chatView.giftInfo == null && chatView.giftButton.isSelected()) {
            CommonUtils.showShortToastRes(chatView.context, R.string.kk_im_gift_should_choose);
        } else {
            chatView.sendText();
            if (AppSettings.statMode == 1) {
                RemarkReporter.insertNormalPage(chatView.context, "190", "19003");
            }
        }
    }
}
