/*
 * Keeps the gift popup's row of page dots in step with the ViewPager. When a new page is selected,
 * it swaps the old and new dot images, records the page in GiftPopup.currentPage and asks the
 * pager's adapter to redraw.
 */
package com.galmeto.game.room.vr;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final GiftPopup popup;

    GiftPageChangeListener(GiftPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int idx) {
        LogUtils2.info("GiftPop", "onPageSelected:" + idx);
        int curIdx = popup.currentPage;
        LogUtils2.info("GiftPop", "curIdx:" + curIdx + " ==>onPageSelected:" + idx);
        // Nothing changes when the pager reports the page that is already current.
        if (idx != curIdx) {
            View des, cur;
            int size = popup.indexLayout.getChildCount();
            // Both indexes are checked against the dot count, which can lag the page count; on a
            // mismatch only the sizes are logged, and currentPage still moves to idx below.
            if (idx < size && curIdx < size) {
                cur = popup.indexLayout.getChildAt(curIdx);
                des = popup.indexLayout.getChildAt(idx);
                ((ImageView) cur).setImageResource(R.drawable.kk_room_gift_idx_normal);
                ((ImageView) des).setImageResource(R.drawable.kk_room_gift_idx_selected);
            } else {
                LogUtils2.error("GiftPop", "idxLayoutSize:" + size);
                LogUtils2.error("GiftPop", "desIdx:" + idx);
                LogUtils2.error("GiftPop", "curIdx:" + curIdx);
            }
            // The new page is recorded before the redraw; because GiftPagerAdapter.getItemPosition
            // returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild its grids.
            popup.currentPage = idx;

            //重画
            popup.pager.getAdapter().notifyDataSetChanged();
        }
    }

}
