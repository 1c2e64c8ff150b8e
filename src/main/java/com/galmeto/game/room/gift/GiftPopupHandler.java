/*
 * Runs the popup's timed work by message code on the looper it was created on. Code 16 starts the
 * combo countdown, code 1 ticks it every 68 ms, code 2 repeats single sends every 200 ms while the
 * button is held, and code 3 redraws the balance.
 */
package com.galmeto.game.room.gift;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

/** 礼物弹窗的 Handler */
class GiftPopupHandler extends Handler {
    final GiftHoriPopup popup;

    GiftPopupHandler(GiftHoriPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // 开始连送倒计时
            case 16:
                // Pending ticks are dropped first, so a restart does not run two tick chains at
                // once.
                popup.handler.removeMessages(1);
                popup.quickSendPanel.setSendNum(popup.formatCountdown(popup.countdownMillis));
                popup.handler.sendEmptyMessageDelayed(1, 68);
                if (popup.statusListener != null) {
                    popup.statusListener.onCountdownStarted();
                }
                break;
            // 倒计时走一步
            case 1:
                // Example: starting at 3000, 44 ticks leave 8 ms and the 45th reaches -60, about
                // 3.06 s in all; the display then shows "00", the buttons are hidden and the
                // listener gets the selected id, or 0 with no selection.
                popup.countdownMillis -= 68;
                if (popup.countdownMillis > 0) {
                    popup.quickSendPanel.setSendNum(popup.formatCountdown(popup.countdownMillis));
                    popup.handler.sendEmptyMessageDelayed(1, 68);
                } else {
                    popup.quickSendPanel.setSendNum(popup.formatCountdown(0));
                    popup.quickSendPanel.setSendBtnsVisible(View.GONE);
                    if (popup.statusListener != null) {
                        popup.statusListener.onStatusChanged(GiftHoriPopup.selectedGift == null ? 0 : GiftHoriPopup.selectedGift.getGiftId());
                    }
                }
                break;
            // 长按连续发送
            case 2:
                // This message reposts itself until GiftSendTouchListener removes code 2 on
                // release or cancel.
                popup.sendGift(1);
                popup.handler.sendEmptyMessageDelayed(2, 200);
                break;
            // 刷新余额
            case 3:
                if (popup.balanceText != null)
                    popup.balanceText.setText(CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()) + " " + ResourceUtils.getStringByName("kk_money"));
                break;
        }
    }
}
