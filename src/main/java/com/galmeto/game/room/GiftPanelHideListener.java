/*
 * Click handler that closes the gift-count picker list if it is open and otherwise does nothing.
 */
package com.galmeto.game.room;

import android.view.View;

class GiftPanelHideListener implements View.OnClickListener {
	final HDVideoGiftLayout layout;

	GiftPanelHideListener(HDVideoGiftLayout layout) {
		this.layout = layout;
	}
	@Override
	public void onClick(View v) {
		if (layout.numSelList.getVisibility() == View.VISIBLE) {
			layout.numSelList.setVisibility(View.GONE);
		}
	}
}
