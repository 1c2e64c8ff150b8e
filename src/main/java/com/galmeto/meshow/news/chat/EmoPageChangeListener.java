/*
 * Maps the selected page of the emoticon pager back to its tab, then updates the page dots and the
 * tab bar to match.
 */
package com.galmeto.meshow.news.chat;

import android.support.v4.view.ViewPager;

import com.galmeto.kkcommon.util.LogUtils2;

class EmoPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmoScroller scroller;
    final EmoTabBar selectionListener;

    EmoPageChangeListener(EmoScroller scroller, EmoTabBar selectionListener) {
        this.scroller = scroller;
        this.selectionListener = selectionListener;
    }

    @Override
    public void onPageScrolled(int page, float opt, int bb) {
    }

    @Override
    public void onPageScrollStateChanged(final int scrollState) {
    }

    @Override
    public void onPageSelected(int page) {
        LogUtils2.info(EmoScroller.TAG, "onPageSelected==" + page);
        // The page counts are used as running totals. The first entry whose count exceeds the page
        // owns it, and the previous entry's count is subtracted to get the tab-local values. For
        // counts 3 and 7 with page 5, this gives 4 dots at index 2 and selects tab 1. A page past
        // the last total changes nothing.
        for (int i = 0; i < scroller.emoCountList.size(); i++) {
            int count = scroller.emoCountList.get(i).getPageCount();
            if (count > page) {
                if (i == 0) {
                    scroller.updateIndexDots(count, page);
                } else {
                    int offSet = scroller.emoCountList.get(i - 1).getPageCount();
                    scroller.updateIndexDots(count - offSet, page - offSet);
                }
                selectionListener.selectTab(i, true);
                break;
            }
        }
    }
}
