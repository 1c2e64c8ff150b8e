/*
 * Click handler that opens the gift-count picker list when it is hidden and closes it when it is
 * visible.
 */
package com.galmeto.game.room;

import android.view.View;

class GiftPanelToggleListener implements View.OnClickListener {
	final HDVideoGiftLayout layout;

	GiftPanelToggleListener(HDVideoGiftLayout layout) {
		this.layout = layout;
	}
	@Override
	public void onClick(View v) {
		if (layout.numSelList.getVisibility() == View.VISIBLE) {
			layout.numSelList.setVisibility(View.GONE);
		} else {
			layout.numSelList.setVisibility(View.VISIBLE);
		}
	}
}
