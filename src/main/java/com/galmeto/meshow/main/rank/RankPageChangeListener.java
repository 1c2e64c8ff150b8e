/*
 * Turns a pager page change into the matching selection on RankActivity according to curRankType.
 * Type 2 maps pages 0 and 1 to selectWeekRange, types 0 and 1 map pages 0 to 3 to selectDayTab,
 * and types 4 and 5 treat the four pages as a two-by-two grid. Other types and other pages change
 * nothing.
 */
package com.galmeto.meshow.main.rank;

import android.support.v4.view.ViewPager;

class RankPageChangeListener implements ViewPager.OnPageChangeListener {

    final RankActivity activity;

    RankPageChangeListener(RankActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.curRankType == 2) {
            if (position == 0) {
                activity.selectWeekRange(0);
            } else if (position == 1) {
                activity.selectWeekRange(1);
            }
        } else if (activity.curRankType == 0 || activity.curRankType == 1) {
            if (position == 0) {
                activity.selectDayTab(0);
            } else if (position == 1) {
                activity.selectDayTab(1);
            } else if (position == 2) {
                activity.selectDayTab(2);
            } else if (position == 3) {
                activity.selectDayTab(3);
            }
        } else if (activity.curRankType == 4 || activity.curRankType == 5) {
            // Pages alternate between types 4 and 5 and move the first selectPopRank argument up
            // every two pages: page 0 gives (0,4), 1 gives (0,5), 2 gives (1,4), 3 gives (1,5);
            // tabOffsets[2] records the page.
            if (position == 0) {
                activity.tabOffsets[2] = 0;
                // curRankType is set before the call because it is passed as the second argument.
                activity.curRankType = 4;
                activity.selectPopRank(0, activity.curRankType);
            } else if (position == 1) {
                activity.tabOffsets[2] = 1;
                activity.curRankType = 5;
                activity.selectPopRank(0, activity.curRankType);
            } else if (position == 2) {
                activity.tabOffsets[2] = 2;
                activity.curRankType = 4;
                activity.selectPopRank(1, activity.curRankType);
            } else if (position == 3) {
                activity.tabOffsets[2] = 3;
                activity.curRankType = 5;
                activity.selectPopRank(1, activity.curRankType);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
