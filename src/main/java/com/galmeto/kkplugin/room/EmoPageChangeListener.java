/*
 * Keeps the page-indicator dots of the emoji pager in step with the selected page.
 */
package com.galmeto.kkplugin.room;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.kkplugin.R;

class EmoPageChangeListener implements ViewPager.OnPageChangeListener {
    final RoomEmoView view;

    EmoPageChangeListener(RoomEmoView view2) {
        this.view = view2;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Highlights the new dot, then resets the dot of the old currentPage, then stores the new
        // index. For example, moving from page 0 to page 2 marks dot 2 selected and dot 0 normal.
        if (this.view.dotsLayout.getChildCount() > i) {
            ((ImageView) this.view.dotsLayout.getChildAt(i)).setImageResource(R.drawable.kk_plugin_gift_pop_idx_selected);
            ((ImageView) this.view.dotsLayout.getChildAt(this.view.currentPage)).setImageResource(R.drawable.kk_plugin_gift_pop_idx_normal);
        }
        this.view.currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
