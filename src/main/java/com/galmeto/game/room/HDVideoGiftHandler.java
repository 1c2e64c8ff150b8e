/*
 * Runs gift-panel updates on the handler's thread, chosen by message code. Code 1 rebuilds the
 * tabs, 2 hides the panel if it is showing, 3 refreshes the balance text, 4 reloads the stock
 * gifts and their count, and 5 shows the loading spinner. Balance and stock count share
 * curMoneyText, so codes 3 and 4 check for the stock category (id 256) or a GiftTimer before
 * choosing which to write.
 */
package com.galmeto.game.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class HDVideoGiftHandler extends Handler {
	final HDVideoGiftLayout layout;

	HDVideoGiftHandler(HDVideoGiftLayout param) {
		this.layout = param;
	}

	@Override
	public void handleMessage(Message msg) {
		GiftCategory g;
		switch (msg.what) {
			case 1:
				layout.reloadTabs();
				break;
			case 2:
				if (layout.isShown()) {
					layout.setVisibility(View.GONE);
				}
				break;
			case 3:
				g = GiftManager.getInstance().getGiftCategory(HDVideoGiftLayout.selectedTabIndex);
				// A null category or the stock category leaves the text alone, since in the stock
				// tab it shows a count rather than the balance.
				if (g != null && g.getCategoryId() != 256) {
					layout.curMoneyText.setText(layout.getUserInfoMoneyStr() + CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()));
				}
				break;
			case 4:
				Gift curGift = layout.giftScroller.getSelectedGift();
				LogUtils2.verbose(layout.tag, "MSG_UPDATE_STOCK_GIFT_COUNT , getSelectedGift = " + curGift);
				// Only a selected GiftTimer is treated as a stock gift; any other gift, or no
				// selection at all, shows the balance.
				if (curGift != null && curGift instanceof GiftTimer) {
					GiftTimer newTimer = GiftManager.getInstance().getStockGift(curGift.getGiftId());
					GiftCategory stockC = GiftManager.getInstance().getStockCategory();
					if (stockC != null) {
						// The stock category is reloaded into the scroller before the text is set
						// from the fresh timer.
						layout.giftScroller.updateGifts(stockC, true, HDVideoGiftLayout.roomId, false);
					}

					// If the stock list no longer holds the selected gift, the text falls back to
					// the balance and the recharge controls appear.
					if (null != newTimer) {
						layout.curMoneyText.setText(newTimer.getName() + ":" + newTimer.getCount());
					} else {
						layout.curMoneyText.setText(layout.getUserInfoMoneyStr() + CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()));
						layout.rechargeImage.setVisibility(View.VISIBLE);
						layout.rechargeText.setVisibility(View.VISIBLE);
					}
				} else {
					layout.curMoneyText.setText(layout.getUserInfoMoneyStr() + CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()));
					layout.rechargeImage.setVisibility(View.VISIBLE);
					layout.rechargeText.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				layout.loadingProgress.setVisibility(View.VISIBLE);
				break;
		}
	}
}
