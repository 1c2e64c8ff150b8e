/*
 * Reacts to a new gift selection by closing the count picker and updating the text under the grid.
 * For category id 256, which SendGiftClickListener marks as stock gifts, the text shows the gift's
 * name and remaining count. For any other category it shows the user's balance and reveals the
 * recharge image and text. A null gift changes nothing.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftSelectedListener implements HDGiftScroller.GiftSelectListener {
	final HDVideoGiftLayout layout;

	GiftSelectedListener(HDVideoGiftLayout param) {
		this.layout = param;
	}

	@Override
	public void onGiftSelected(Gift gift) {
		LogUtils2.verbose(layout.tag, "onGiftSelected : " + gift);
		if (gift != null) {
			layout.numSelList.setVisibility(View.GONE);
			// The category is looked up from the shared static tab index rather than from the gift
			// itself.
			int catagoryid = GiftManager.getInstance().getGiftCategory(HDVideoGiftLayout.selectedTabIndex).getCategoryId();

			LogUtils2.info(layout.tag, "getSelectedGiftCatagoryid = " + catagoryid);
			if (catagoryid == 256) {
				// The cast requires every gift shown in that category to be a GiftTimer.
				GiftTimer timer = (GiftTimer) gift;
				layout.curMoneyText.setText(timer.getName() + ":" + timer.getCount());
			} else {
				layout.curMoneyText.setText(layout.getUserInfoMoneyStr()
						+ CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()));
				layout.rechargeImage.setVisibility(View.VISIBLE);
				layout.rechargeText.setVisibility(View.VISIBLE);
			}
		}
	}
}
