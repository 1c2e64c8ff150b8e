/*
 * Forwards a count picked on the QuickSendPanel to GiftPopup.sendGift, which applies the guard,
 * quota and balance checks.
 */
package com.galmeto.game.room.vr;

import com.galmeto.game.room.bang.QuickSendPanel;

class GiftSelectListener implements QuickSendPanel.QuickSendListener {
    final GiftPopup popup;

    GiftSelectListener(GiftPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onQuickSend(int num) {
        popup.sendGift(num);
    }
}
