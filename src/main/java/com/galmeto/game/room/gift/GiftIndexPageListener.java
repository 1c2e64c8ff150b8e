/*
 * Keeps the gift pager's dot indicator and the layout's shared selectedPage in step with the page
 * being shown. On a page change it swaps the normal and selected dot images between the old and
 * new index, records the new page, and refreshes the pager adapter so item selection is redrawn.
 * Scroll callbacks are ignored.
 */
package com.galmeto.game.room.gift;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftIndexPageListener implements ViewPager.OnPageChangeListener {
    final GiftLayout2 pop;

    GiftIndexPageListener(GiftLayout2 dialog) {
        this.pop = dialog;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {}

    @Override
    public void onPageSelected(int idx) {
        LogUtils2.info("GiftPop", "onPageSelected:" + idx);
        int curIdx = pop.selectedPage;
        LogUtils2.info("GiftPop", "curIdx:" + curIdx + " ==>onPageSelected:" + idx);
        if(idx!=curIdx){
            int idxLayoutSize = pop.pageIndexLayout.getChildCount();
            // If either index has no matching dot, for example page 3 with only 3 dots, only the
            // sizes are logged. selectedPage is still updated below, so the next change compares
            // against the new page.
            if(idx>=idxLayoutSize || curIdx>=idxLayoutSize ){
                LogUtils2.error("GiftPop", "idxLayoutSize:" + idxLayoutSize);
                LogUtils2.error("GiftPop", "desIdx:" + idx);
                LogUtils2.error("GiftPop", "curIdx:" + curIdx);
            }else{
                ImageView curIndex = (ImageView) pop.pageIndexLayout.getChildAt(curIdx);
                ImageView desIndex = (ImageView) pop.pageIndexLayout.getChildAt(idx);
                curIndex.setImageResource(R.drawable.kk_room_gift_idx_normal);
                desIndex.setImageResource(R.drawable.kk_room_gift_idx_selected);
            }
            pop.selectedPage = idx;
            // update item selection.
            pop.giftPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {}
}
