/*
 * Keeps a looping gift pager and its page-dot indicator in step. The adapter is treated as having
 * one padding page at each end, so pager position p shows real page p - 1, which is the value
 * scroller.currentPage stores. onPageSelected maps a landing on either padding page to the real
 * page it mirrors and updates the dots. When scrolling settles, onPageScrollStateChanged jumps the
 * pager without animation to that real page.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.LogUtils2;

class GiftScrollerPageListener implements ViewPager.OnPageChangeListener {
	final HDGiftScroller scroller;

	GiftScrollerPageListener(HDGiftScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void onPageSelected(int position) {
		LogUtils2.info(HDGiftScroller.logTag, "onPageSelected:" + position);
		int curIdx = scroller.currentPage;
		// With 5 adapter pages (3 real), landing on position 4 maps to 1, which is real page 0;
		// landing on 0 maps to 3, which is real page 2.
		if (position == scroller.pagerAdapter.getCount() - 1) {
			position = 1;
		} else if (position == 0) {
			position = scroller.pagerAdapter.getCount() - 2;
		}
		LogUtils2.info(HDGiftScroller.logTag, "curIdx:" + curIdx + " ==>onPageSelected:"
				+ position);

		if ((position - 1) != curIdx) {
			// update the page idx indicator
			final int idxLayoutSize = scroller.indexLayout.getChildCount();
			// If either dot index is out of range, only the numbers are logged, but currentPage is
			// still updated below.
			if ((position - 1) < idxLayoutSize && curIdx < idxLayoutSize) {
				ImageView idxImage = (ImageView) scroller.indexLayout.getChildAt(curIdx);
				ImageView desIdx = (ImageView) scroller.indexLayout.getChildAt(position - 1);
				idxImage.setImageResource(R.drawable.kk_gift_pop_idx_selected);
				desIdx.setImageResource(R.drawable.kk_gift_pop_idx_normal);
			} else {
				LogUtils2.error(HDGiftScroller.logTag, "idxLayoutSize:" + idxLayoutSize);
				LogUtils2.error(HDGiftScroller.logTag, "desIdx:" + position);
				LogUtils2.error(HDGiftScroller.logTag, "curIdx:" + curIdx);
			}
			scroller.currentPage = position - 1;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// An empty adapter has no page to jump to, so idle handling is skipped.
		if (scroller.pagerAdapter.getCount() == 0) {
			return;
		}
		switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// The silent jump to currentPage + 1 moves the pager off a padding page once
				// scrolling stops, so the loop can be swiped further either way.
				scroller.pager.setCurrentItem(scroller.currentPage + 1, false);
				break;
		}

	}
}
