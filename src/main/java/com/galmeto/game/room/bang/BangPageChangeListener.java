/*
 * Keeps the tab bar in step with swipes on the rank pager. Page 0 marks the daily tab as active
 * and the total tab black, and any other page does the reverse.
 */
package com.galmeto.game.room.bang;

import android.support.v4.view.ViewPager;

import com.tencent.tmgp.meshow.R;

class BangPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final BangRankHomePageView view;

    BangPageChangeListener(BangRankHomePageView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            view.dailyTab.setTextColor(view.context.getResources().getColor(R.color.kk_indicator_line_color));
            view.totalTab.setTextColor(view.context.getResources().getColor(R.color.kk_game_text_black));
        } else {
            view.dailyTab.setTextColor(view.context.getResources().getColor(R.color.kk_game_text_black));
            view.totalTab.setTextColor(view.context.getResources().getColor(R.color.kk_indicator_line_color));
        }
        // selectTab animates only when the position differs from the tab host's current index, so
        // a swipe that follows a tab tap does not move the cursor twice.
        view.tabHost.selectTab(position);
    }
}
