/*
 * Handles the gift panel's send button with a fixed chain of checks and passes the selection to
 * giftSendListener if all pass. The user must be logged in, a recipient with a positive id must be
 * chosen and a gift must be selected. Then either enough stock or enough balance must exist for
 * sendGiftCount units. Each failed check shows a prompt or toast and stops; if no send listener is
 * set, nothing is sent.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class SendGiftClickListener implements View.OnClickListener {
	final HDVideoGiftLayout layout;

	SendGiftClickListener(HDVideoGiftLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.verbose(layout.tag, "sendGiftListener onClick , needShowSendAnim "
				+ layout.giftScroller.shouldShowSendAnim());
		LogUtils2.verbose(layout.tag, "sendGiftListener onClick , getSelectedGift "
				+ layout.giftScroller.getSelectedGift());
		long userId = layout.curSendTo.getUserId();
		if (layout.activity != null && !layout.activity.isLoggedIn()) {
			layout.activity.showRegLayout();
			// Message 2 makes HDVideoGiftHandler hide the panel while the registration prompt
			// shows.
			layout.handler.sendEmptyMessage(2);

		} else if (userId <= 0) {
			CommonUtils.showShortToastRes(layout.context, R.string.kk_send_to_who);

		} else {
			Gift curGift = layout.giftScroller.getSelectedGift();
			if (curGift == null) {
				CommonUtils.showShortToastRes(layout.context, R.string.kk_select_a_gift);
			} else {
				GiftCategory g = GiftManager.getInstance().getGiftCategory(HDVideoGiftLayout.selectedTabIndex);
				// stock gift
				if (g.getCategoryId() == 256) {
					GiftTimer newTimer = (GiftTimer) curGift;
					// Stock gifts are limited by count: with 3 in stock and a count of 5, the
					// toast names the gift and nothing is sent.
					if (newTimer.getCount() < HDVideoGiftLayout.sendGiftCount) {
						CommonUtils.showShortToast(layout.context, layout.context.getString(R.string.kk_gift_stock_no_enough, newTimer.getName()));
					} else if (layout.giftSendListener != null) {
						layout.saveSelection();
						layout.giftSendListener.onGiftSend(layout.giftScroller.getSelectedGift(),
								layout.curSendTo, HDVideoGiftLayout.sendGiftCount, layout.giftScroller.shouldShowSendAnim(),
								layout.giftScroller.getSelectedGiftIconX(), layout.giftScroller.getSelectedGiftIconY());
					}
				} else {
					// Paid gifts need price times count within the balance: a price of 100 and a
					// count of 10 need a balance of at least 1000.
					if (curGift.getPrice() * HDVideoGiftLayout.sendGiftCount > GamePreferences.getInstance().getMoney()) {
						// Without an activity, a shortfall shows nothing and nothing is sent.
						if (layout.activity != null) {
							layout.activity.showNotEnoughMoneyDialog();
						}
					} else if (layout.giftSendListener != null) {
						layout.saveSelection();
						layout.giftSendListener.onGiftSend(layout.giftScroller.getSelectedGift(),
								layout.curSendTo, HDVideoGiftLayout.sendGiftCount, layout.giftScroller.shouldShowSendAnim(),
								layout.giftScroller.getSelectedGiftIconX(), layout.giftScroller.getSelectedGiftIconY());
					}
				}

			}
		}

	}
}
