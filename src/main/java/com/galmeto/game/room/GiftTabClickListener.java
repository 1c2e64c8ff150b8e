/*
 * Switches the gift panel to the tab that was clicked. It recolours the old and new tab labels,
 * hides the loading spinner, loads the tapped category's gifts into the scroller and records the
 * tab in the shared static selectedTabIndex. Clicking the tab already selected, or a view without
 * a tag, does nothing.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.View;

import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;

class GiftTabClickListener implements View.OnClickListener {
	final HDVideoGiftLayout layout;
	final View view;

	GiftTabClickListener(HDVideoGiftLayout layout, View view) {
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null) {
			return;
		}

		int index = ((Integer) v.getTag()).intValue();

		GiftCategory g = GiftManager.getInstance().getGiftCategory(index);
		if (HDVideoGiftLayout.selectedTabIndex != index) {
			final int cnt = layout.tabViews.size();
			// The bounds checks skip recolouring when an index, such as a negative starting one,
			// has no label in tabViews.
			if (HDVideoGiftLayout.selectedTabIndex >= 0 && HDVideoGiftLayout.selectedTabIndex < cnt) {
				layout.tabViews.get(HDVideoGiftLayout.selectedTabIndex)
						.setTextColor(HDVideoGiftLayout.defaultTabColor);
			}
			if (index >= 0 && index < cnt) {
				layout.tabViews.get(index)
						.setTextColor(HDVideoGiftLayout.selectedTabColor);
			}
			view.findViewById(R.id.loading_progress).setVisibility(
					View.GONE);
			if (g != null) {
				layout.giftScroller.updateGifts(g, false, HDVideoGiftLayout.roomId, true);
			}
			// The index is recorded even when no category exists for it, so a later click on the
			// same tab is ignored.
			HDVideoGiftLayout.selectedTabIndex = index;
		}

	}
}
