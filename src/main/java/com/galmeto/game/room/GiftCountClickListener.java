/*
 * Click handler for one row of the gift-count picker: it closes the picker, stores the row's count
 * in the shared static sendGiftCount and shows it in the count field.
 */
package com.galmeto.game.room;

import android.view.View;

class GiftCountClickListener implements View.OnClickListener {
	final HDVideoGiftLayout.GiftNumAdapter adapter;
	final int position;

	GiftCountClickListener(HDVideoGiftLayout.GiftNumAdapter adapter, int param) {
		this.adapter = adapter;
		this.position = param;
	}

	@Override
	public void onClick(View v) {

		adapter.layout.numSelList.setVisibility(View.GONE);
		HDVideoGiftLayout.sendGiftCount = adapter.giftCounts[position];
		adapter.layout.giftNumEdit.setText(String.valueOf(HDVideoGiftLayout.sendGiftCount));
		adapter.notifyDataSetChanged();
		// Re-running the selection callback refreshes the balance or stock text for the current
		// gift.
		adapter.layout.giftSelectListener.onGiftSelected(adapter.layout.giftScroller.getSelectedGift());
	}
}
