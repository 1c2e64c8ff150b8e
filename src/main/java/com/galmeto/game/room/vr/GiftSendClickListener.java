/*
 * Handles a tap on the send button as a one-gift send of the static selectedGift. It repeats
 * sendGift's guard, stock and balance checks with a count of 1. It also shows the quick-send panel
 * with the full countdown before PopupHandler starts ticking.
 */
package com.galmeto.game.room.vr;

import static com.galmeto.game.room.vr.GiftPopup.selectedGift;

import android.view.View;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;

class GiftSendClickListener implements View.OnClickListener {
    final GiftPopup popup;

    GiftSendClickListener(GiftPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View arg0) {
        // With no guard set, the send goes ahead; a guard that returns false drops the tap.
        if (popup.sendGuard == null || popup.sendGuard.handle()) {
            if (selectedGift == null) {
                CommonUtils.showShortToastRes(popup.context, R.string.kk_select_a_gift);
            } else {
                if (selectedGift instanceof GiftTimer) {
                    GiftTimer timerGift = (GiftTimer) selectedGift;
                    // When the stock count is 0, the toast is shown and the gift is removed from
                    // the stock list straight away.
                    if (timerGift.getCount() < 1) {
                        CommonUtils.showShortToast(popup.context, popup.context.getString(R.string.kk_gift_stock_no_enough, timerGift.getName()));
                        popup.removeGift(selectedGift);

                    } else {
                        if (popup.sendCallback != null && popup.receiver != null) {
                            popup.sendCallback.onSendGift(selectedGift, popup.receiver, 1);
                        }
                        if (selectedGift.getOrder() != 1) {
                            popup.countdown = 3000;
                            // The panel shows "30" at once, before the first 68 ms tick redraws
                            // it.
                            popup.quickSendPanel.setSendNum(popup.formatCountdown(popup.countdown));
                            popup.quickSendPanel.setSendBtnsVisible(View.VISIBLE);
                            popup.handler.sendEmptyMessage(GiftPopup.GAME_SENDGIFT_BEGIN_MSG);
                        }
                    }
                } else {
                    if (popup.sendCallback != null && popup.receiver != null) {
                        // Checks a single gift's price against the balance, since a tap sends
                        // exactly one.
                        if (selectedGift.getPrice() > GamePreferences.getInstance().getMoney()) {
                            popup.sendCallback.onInsufficientBalance();
                            return;
                        }

                        popup.sendCallback.onSendGift(selectedGift, popup.receiver, 1);
                        // No countdown follows for gift id 1, for gifts whose isSelected is true,
                        // or for gifts with order 1.
                        if (selectedGift.getGiftId() != 1 && !selectedGift.isSelected() && selectedGift.getOrder() != 1) {
                            popup.countdown = 3000;
                            popup.quickSendPanel.setSendNum(popup.formatCountdown(popup.countdown));
                            popup.quickSendPanel.setSendBtnsVisible(View.VISIBLE);
                            popup.handler.sendEmptyMessage(GiftPopup.GAME_SENDGIFT_BEGIN_MSG);
                        }
                    }
                }
            }
        }
    }
}
