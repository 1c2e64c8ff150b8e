/*
 * Keeps the emoticon page dots and group tabs in step with the pager; only page selection is
 * handled, and scroll events are ignored.
 */
package com.galmeto.meshow.room.chat;

import android.support.v4.view.ViewPager;

import com.galmeto.kkcommon.util.LogUtils2;

class EmoPageChangeListener implements ViewPager.OnPageChangeListener {
	final EmoScroller emoScroller;
	final EmoTabController tabCallback;

	EmoPageChangeListener(EmoScroller emoScroller1,
			EmoTabController tabCallback1) {
		emoScroller = emoScroller1;
		tabCallback = tabCallback1;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		LogUtils2.info(EmoScroller.TAG, "onPageSelected==" + position);
		int totalCount = 0;
		// getPageCount is taken as the running end page of group i, and the first group ending
		// past the position holds it. Example: ends 3 and 7 with position 5 skip group 0, then
		// group 1 gets 4 dots with dot 2 set, and tab 1 is selected. A position past every end
		// changes nothing.
		for (int i = 0, size = emoScroller.emoCountList.size(); i < size; i++) {
			totalCount = emoScroller.emoCountList.get(i)
					.getPageCount();

			if (totalCount <= position) {
				continue;
			}

			// 重置索引标记
			if (i == 0) {
				emoScroller.setIndexDots(totalCount, position);
			} else {
				int prevCount = emoScroller.emoCountList.get(i - 1)
						.getPageCount();

				emoScroller.setIndexDots(totalCount - prevCount,
						position - prevCount);
			}
			tabCallback.selectTab(i);
			break;
		}
	}
}
