/*
 * Keeps a page indicator in step with a pager that may have more pages than ads. The pager's tag
 * holds the indicator.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.room.widget.CustomViewPager;

class PageIndicatorListener implements CustomViewPager.OnPageSwitchListener {

    final HomeFragmentAdapter owner;

    PageIndicatorListener(HomeFragmentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSwitched(CustomViewPager customViewPager, int i) {
        // With no ads the indicator is not touched, which also avoids a modulo by zero. With 3
        // ads, page 7 marks indicator position 1.
        if (owner.adCount != 0) {
            ((CustomIndicator) customViewPager.getTag()).setCurrentPosition(i % owner.adCount);
        }
    }
}
