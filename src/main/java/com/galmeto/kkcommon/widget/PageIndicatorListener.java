/*
 * Keeps the dot indicator of an emoticon pager in step with the selected page. The new page's dot
 * gets the selected image, the previous page's dot gets the normal image, and currentPage records
 * the new page.
 */
package com.galmeto.kkcommon.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.kkcommon.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    final RoomEmoView emoView;

    PageIndicatorListener(RoomEmoView emoView) {
        this.emoView = emoView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The dots are updated only when a dot exists for the new page, but currentPage is updated
        // either way.
        if (emoView.dotLayout.getChildCount() > arg0) {
            ((ImageView) emoView.dotLayout.getChildAt(arg0)).setImageResource(R.drawable.kk_gift_pop_idx_selected);
            ((ImageView) emoView.dotLayout.getChildAt(emoView.currentPage)).setImageResource(R.drawable.kk_gift_pop_idx_normal);
        }
        emoView.currentPage = arg0;
    }
}
