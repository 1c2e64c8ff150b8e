/*
 * On each page selection, records the index and updates captions. When the host is a NameUserCard,
 * it also asks for the next feed page of 10 items near the list's end.
 */
package com.galmeto.meshow.main;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final private PhotoDialog photoDialog;
	
	PhotoPageChangeListener(PhotoDialog photoDialog) {
		this.photoDialog = photoDialog;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		photoDialog.currentIndex = position;
		photoDialog.showItem(position);
		if(photoDialog.hasMore && !photoDialog.loadingMore) {
			if(photoDialog.activity != null && photoDialog.activity instanceof NameUserCard) {
				// Triggers when fewer than 3 pages remain: with 20 items, page 18 triggers (20 -
				// 18 = 2) but page 17 does not.
				if(photoDialog.adapter.getCount() - position < 3) {
					photoDialog.loadingMore = true;
					((NameUserCard)photoDialog.activity).loadFeedPage(((NameUserCard)photoDialog.activity).pageStart, 10, true);
				}
			}
		}
	}

}
