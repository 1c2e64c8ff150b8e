/*
 * Keeps the indicator dots in step with the pager by marking the dot of the current page selected
 * and all other dots unselected. The other two callbacks do nothing.
 */
package com.galmeto.game.main.keyboard;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final CustomKeyBoardLayout layout;

    GiftPageChangeListener(CustomKeyBoardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the index of the leftmost visible page, so during a swipe from page 0 to page 1
        // the first dot stays selected until the scroll settles on page 1.
        for (int ii = 0; ii < layout.indicatorDots.size(); ii++) {
            if (ii == arg0) {
                layout.indicatorDots.get(ii).setSelected(true);
            } else {
                layout.indicatorDots.get(ii).setSelected(false);
            }
        }
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}
