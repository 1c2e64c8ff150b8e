/*
 * Forwards the amount picked on the quick-send panel to sendGift, which applies its guest, stock
 * and balance checks.
 */
package com.galmeto.game.room.gift;

import com.galmeto.game.room.bang.QuickSendPanel;

/** 快捷发送面板监听器，转发到 sendGift */
class GiftPopupSendListener implements QuickSendPanel.QuickSendListener {
    final GiftHoriPopup popup;

    GiftPopupSendListener(GiftHoriPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onQuickSend(int num) {
        popup.sendGift(num);
    }
}
