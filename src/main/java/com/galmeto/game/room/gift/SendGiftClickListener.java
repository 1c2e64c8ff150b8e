/*
 * Sends one unit of the selected gift when the send button is tapped, with the same guest,
 * selection, stock and balance checks as sendGift. After a paid send it decides what follows: the
 * red packet stops there, gifts with order 1 report their id at once, and others show the
 * quick-send buttons and start the combo countdown.
 */
package com.galmeto.game.room.gift;

import android.view.View;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;

/** 礼物发送按钮点击监听器 */
class SendGiftClickListener implements View.OnClickListener {
    final GiftHoriPopup popup;

    SendGiftClickListener(GiftHoriPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {

        // Guests send without any checks; the selection may be null.
        if (GamePreferences.getInstance().isGuest()) {
            if (popup.sendListener != null && popup.receiver != null)
                popup.sendListener.onSendGift(GiftHoriPopup.selectedGift, popup.receiver, 1);
        } else if (GiftHoriPopup.selectedGift == null) {
            CommonUtils.showShortToastRes(popup.context, R.string.kk_select_a_gift);
        } else if (GiftHoriPopup.selectedGift instanceof GiftTimer) {
            GiftTimer timerGift = (GiftTimer) GiftHoriPopup.selectedGift;
            // A stock-limited gift needs at least one owned unit; the send goes ahead without a
            // balance check.
            if (timerGift.getCount() < 1) {
                CommonUtils.showShortToast(popup.context, popup.context.getString(R.string.kk_gift_stock_no_enough, timerGift.getName()));
                return;
            }

            if (popup.sendListener != null && popup.receiver != null)
                popup.sendListener.onSendGift(GiftHoriPopup.selectedGift, popup.receiver, 1);
        } else {
            if (popup.sendListener != null && popup.receiver != null) {

                // Cost of one unit, compared with the stored balance before sending.
                long allCost = GiftHoriPopup.selectedGift.getPrice() * 1L;
                //如果余额不足
                if (allCost > GamePreferences.getInstance().getMoney()) {
                    popup.sendListener.onInsufficientBalance();
                    return;
                }

                popup.sendListener.onSendGift(GiftHoriPopup.selectedGift, popup.receiver, 1);

                // 红包不走倒计时
                if (GiftHoriPopup.selectedGift.getGiftId() == 1) {
                    return;
                }
                // Order 1 reports the gift id right away. Other gifts reset the countdown to 3000,
                // show "30", make the send buttons visible and post message 16, and the handler
                // hides the buttons again when the countdown runs out.
                if (GiftHoriPopup.selectedGift.getOrder() == 1) {
                    if (popup.statusListener != null)
                        popup.statusListener.onStatusChanged(GiftHoriPopup.selectedGift.getGiftId());
                } else {
                    popup.countdownMillis = 3000;
                    popup.quickSendPanel.setSendNum(popup.formatCountdown(popup.countdownMillis));
                    popup.quickSendPanel.setSendBtnsVisible(View.VISIBLE);
                    // 开始连送倒计时
                    popup.handler.sendEmptyMessage(16);
                }
            }
        }
    }
}
