/*
 * Moves the ad indicator, which is held in the pager's tag, to match the page the pager switched
 * to.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.room.widget.CustomViewPager;

class PagerPageChangeListener implements CustomViewPager.OnPageSwitchListener {
    final RoomListAdapter adapter;

    PagerPageChangeListener(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSwitched(CustomViewPager viewPager, int i) {
        // Maps the large page index to a dot, so page 301 with 3 dots gives 1; a count of 0 would
        // divide by zero.
        if (((CustomIndicator) viewPager.getTag()).getCount() != 0) {
            ((CustomIndicator) viewPager.getTag()).setCurrentPosition(i % ((CustomIndicator) viewPager.getTag()).getCount());
        }
    }
}
