/*
 * Click listener for one pager page: it reports the clicked view and its page position to the
 * indicator view's item listener, and does nothing when none is set.
 */
package com.galmeto.game.room.widget;

import android.view.View;

class ImageIndicatorClickListener implements View.OnClickListener {

	final ImageIndicatorView.AdPagerAdapter item;
	final int position;
	
	ImageIndicatorClickListener(ImageIndicatorView.AdPagerAdapter bitem, int bposition) {
		item = bitem;
		position = bposition;
	}

	@Override
	public void onClick(View v) {
		if (item.indicatorView.itemClickListener != null)
			item.indicatorView.itemClickListener.onItemClick(v, position);
	}
}
