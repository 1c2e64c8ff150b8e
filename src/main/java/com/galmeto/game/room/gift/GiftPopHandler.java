package com.galmeto.game.room.gift;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

/**
 * Handles messages for the gift pop-up: the countdown of the continuous send
 * panel, repeated sending while the bang button is held, stock warnings and
 * balance refresh.
 */
class GiftPopHandler extends Handler {
    final GiftLayout2 pop;

    GiftPopHandler(GiftLayout2 dialog) {
        this.pop = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Each tick takes 68 ms off the idle budget, matching the 68 ms re-post delay, so
                // 3000 gives about 44 ticks before the series ends.
                pop.idleTimeout -= 68;
                if (pop.idleTimeout <= 0) {
                    // auto send is timeout, complete this series.
                    pop.bangPanel.setSendNum(pop.formatDigits(0));
                    pop.bangPanel.setSendBtnsVisible(View.GONE);

                    // The listener gets the selected gift id, or 0 when nothing is selected.
                    if (pop.dismissListener != null) {
                        pop.dismissListener.onDismissCode(GiftLayout2.selectedGift == null ? 0 : GiftLayout2.selectedGift.getGiftId());
                    }

                } else {
                    // still in series, tick the bang panel.
                    pop.bangPanel.setSendNum(pop.formatDigits(pop.idleTimeout));
                    pop.handler.sendEmptyMessageDelayed(1, 68);
                }

                break;
            case 2:
                // held down: send one more and repeat.
                pop.sendGift(1);
                // Message 2 re-posts itself every 200 ms until the touch listener removes it on
                // release.
                pop.handler.sendEmptyMessageDelayed(2, 200);
                break;
            case 3:
                // The obj of message 3 is expected to be a GiftTimer; a null obj shows no toast.
                GiftTimer g = (GiftTimer) msg.obj;
                if (null != g)
                    CommonUtils.showShortToast(pop.context,
                            pop.context.getString(R.string.kk_gift_stock_no_enough, g.getName()));
                break;
            case 16:
                // Removing pending ticks first keeps a restart from running two countdown chains
                // at once, which would drain the budget twice as fast.
                pop.handler.removeMessages(1);
                pop.bangPanel.setSendNum(pop.formatDigits(pop.idleTimeout));
                pop.handler.sendEmptyMessageDelayed(1, 68);
                if (pop.dismissListener != null) {
                    pop.dismissListener.onPopupHidden();
                }
                break;
            case 32:
                // refresh the balance text.
                if(pop.balanceText!=null)
                    pop.balanceText.setText(CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()) + " " + ResourceUtils.getStringByName("kk_money"));
                break;
        }
    }
}
