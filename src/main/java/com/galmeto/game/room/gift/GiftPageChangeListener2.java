/*
 * Moves the page-indicator highlight when the ViewPager settles on a new page. It swaps the dot
 * images at the layout's old and new index in indexLayout and records the new page in currentPage.
 * Only onPageSelected does any work; the scroll callbacks are empty.
 */
package com.galmeto.game.room.gift;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final GiftLayout layout;

    GiftPageChangeListener2(GiftLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils2.info("GiftLayout", "onPageSelected:" + position);
        int currentIndex = this.layout.currentPage;
        LogUtils2.info("GiftLayout", "curIdx:" + currentIndex + " ==>onPageSelected:" + position);
        if (position != currentIndex) {
            int childCount = this.layout.indexLayout.getChildCount();
            // Both indexes must fall within the dots that exist; otherwise the swap is skipped and
            // the sizes are logged. currentPage still advances in that case, so the next change
            // starts from the new page.
            if (position < childCount && currentIndex < childCount) {
                ImageView currentDot = (ImageView) this.layout.indexLayout.getChildAt(currentIndex);
                ImageView targetDot = (ImageView) this.layout.indexLayout.getChildAt(position);
                currentDot.setImageResource(R.drawable.kk_gift_pop_idx_normal);
                targetDot.setImageResource(R.drawable.kk_gift_pop_idx_selected);
            } else {
                LogUtils2.error("GiftLayout", "idxLayoutSize:" + childCount);
                LogUtils2.error("GiftLayout", "desIdx:" + position);
                LogUtils2.error("GiftLayout", "curIdx:" + currentIndex);
            }

            this.layout.currentPage = position;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
