/*
 * Sends the shared selectedGift once when the send button is tapped, after an optional guard.
 * Stock gifts are checked by their remaining count, and other gifts by price against the stored
 * balance. After a send, eligible gifts start the continuous send countdown: idleTimeout is set to
 * 3000, the bang panel buttons are shown, and message 16 is posted to the layout's handler.
 */
package com.galmeto.game.room.gift;

import android.view.View;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;

class GiftSendClickListener implements View.OnClickListener {
    final GiftLayout2 pop;

    GiftSendClickListener(GiftLayout2 dialog) {
        this.pop = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != pop.sendGuard && !pop.sendGuard.handle()) {
            return;
        }
        final Gift g = GiftLayout2.selectedGift;
        if (g == null) {
            CommonUtils.showShortToastRes(pop.context, R.string.kk_select_a_gift);
            return;
        }
        if (g instanceof GiftTimer) {
            GiftTimer g2 = (GiftTimer) g;
            // With no stock left nothing is sent; the gift is removed from the stock list instead.
            if (g2.getCount() < 1) {
                CommonUtils.showShortToast(pop.context, pop.context.getString(R.string.kk_gift_stock_no_enough, g2.getName()));
                pop.removeGift(g);
                return;
            }
            // A stock gift with count left is sent without any balance check. Both sendListener
            // and sender must be set for the send to happen.
            if (pop.sendListener != null && pop.sender != null) {
                pop.sendListener.onSendGift(g, pop.sender, 1);
            }

            if (g.getOrder() != 1) {
                // start the continuous send countdown.
                pop.idleTimeout = 3000;
                pop.bangPanel.setSendNum(pop.formatDigits(pop.idleTimeout));
                pop.bangPanel.setSendBtnsVisible(View.VISIBLE);
                pop.handler.sendEmptyMessage(16);
            }
            return;
        }

        if (pop.sendListener != null && pop.sender != null) {

            // The price is widened to long before the comparison. A price of 500 against a balance
            // of 499 therefore reports insufficient balance and sends nothing.
            if (1L * g.getPrice() > GamePreferences.getInstance().getMoney()) {
                pop.sendListener.onInsufficientBalance();
                return;
            }
            final long count = 1;

            // send gift
            pop.sendListener.onSendGift(g, pop.sender, (int) count);

            // Gift id 1, selected gifts and order 1 gifts skip the continuous send
            // panel.
            if (g.getGiftId() != 1 && !g.isSelected() && g.getOrder() != 1) {
                // start the continuous send countdown.
                pop.idleTimeout = 3000;
                pop.bangPanel.setSendNum(pop.formatDigits(pop.idleTimeout));
                pop.bangPanel.setSendBtnsVisible(View.VISIBLE);
                pop.handler.sendEmptyMessage(16);
            }
        }
    }

}
