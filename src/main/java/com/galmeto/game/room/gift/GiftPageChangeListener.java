/*
 * Keeps the indicator dots in step with the ViewPager: on each page selection the old dot is
 * reset, the new dot is marked, and the new index is stored in selectedPage.
 */
package com.galmeto.game.room.gift;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

/** ViewPager 页面切换监听器，更新页码指示器 */
class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final GiftHoriPopup popup;

    GiftPageChangeListener(GiftHoriPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils2.info("GiftHoriPop", "onPageSelected:" + position);

        int curIdx = popup.selectedPage;
        LogUtils2.info("GiftHoriPop", "curIdx:" + curIdx + " ==>onPageSelected:" + position);
        if (position != curIdx) {
            int size = popup.pageIndexLayout.getChildCount();
            // When either index has no dot, only errors are logged; selectedPage is still updated
            // below, so it follows the pager even when there are fewer dots than pages.
            if (position >= size || curIdx >= size) {
                LogUtils2.error("GiftHoriPop", "idxLayoutSize:" + size);
                LogUtils2.error("GiftHoriPop", "desIdx:" + position);
                LogUtils2.error("GiftHoriPop", "curIdx:" + curIdx);
            } else {

                ImageView curIdxIc = (ImageView) popup.pageIndexLayout.getChildAt(curIdx);
                ImageView desIdxIc = (ImageView) popup.pageIndexLayout.getChildAt(position);

                curIdxIc.setImageResource(R.drawable.kk_room_gift_idx_normal);
                desIdxIc.setImageResource(R.drawable.kk_room_gift_idx_selected);
            }

            popup.selectedPage = position;
        }
    }
}
