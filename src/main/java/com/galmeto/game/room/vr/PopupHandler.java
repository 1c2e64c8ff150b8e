/*
 * Runs the popup's timed work on its handler: repeated sends while the button is held, the 3000 ms
 * quick-send countdown redrawn every 68 ms, and balance redraws. The countdown value lives on
 * GiftPopup, which resets it before posting GAME_SENDGIFT_BEGIN_MSG.
 */
package com.galmeto.game.room.vr;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.game.GamePreferences;

class PopupHandler extends Handler {
    final GiftPopup popup;

    PopupHandler(GiftPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // while the send button is held, sends one gift every 200 ms
            case GiftPopup.GAME_SENDGIFT_MSG:
                popup.sendGift(1);

                popup.handler.sendEmptyMessageDelayed(GiftPopup.GAME_SENDGIFT_MSG, 200);
                break;


            case GiftPopup.GAME_SENDGIFT_BEGIN_MSG:
                // Removing the pending tick before scheduling a new one keeps a single countdown
                // chain when a send arrives mid-countdown.
                popup.handler.removeMessages(GiftPopup.GAME_SHOW_COUNTDOWN);
                popup.quickSendPanel.setSendNum(popup.formatCountdown(popup.countdown));
                popup.handler.sendEmptyMessageDelayed(GiftPopup.GAME_SHOW_COUNTDOWN, 68);
                if (popup.sendListener != null) {
                    popup.sendListener.onGiftSent();
                }
                break;

            case GiftPopup.GAME_SHOW_COUNTDOWN:
                // Starting from 3000, 44 ticks leave 8 ms and the 45th reaches -60, so the
                // countdown lasts about three seconds.
                popup.countdown -= 68;

                // At zero, the panel shows "00" and hides its buttons; the listener gets the
                // selected gift id, or 0 when nothing is selected.
                if (popup.countdown <= 0) {

                    popup.quickSendPanel.setSendNum(popup.formatCountdown(0));
                    popup.quickSendPanel.setSendBtnsVisible(View.GONE);
                    if (popup.sendListener != null) {
                        popup.sendListener.onFinished(GiftPopup.selectedGift != null ? GiftPopup.selectedGift.getGiftId() : 0);
                    }
                } else {

                    popup.quickSendPanel.setSendNum(popup.formatCountdown(popup.countdown));
                    popup.handler.sendEmptyMessageDelayed(GiftPopup.GAME_SHOW_COUNTDOWN, 68);
                }
                break;
            case GiftPopup.GAME_REFRESH_BALANCE:
                // moneyText is null until getView has run, so a refresh posted earlier is dropped.
                if (popup.moneyText != null) {
                    popup.moneyText.setText(
                            CommonUtils.formatNumber(GamePreferences.getInstance().getMoney())
                                    + " " + ResourceUtils.getStringByName("kk_money"));
                }
                break;
            default:
                break;
        }
    }
}
