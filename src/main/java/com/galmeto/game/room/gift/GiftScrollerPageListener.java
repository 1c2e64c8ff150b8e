/*
 * Mirrors the scroller pager's page changes onto its row of dot images and its currentPage field,
 * logging under the scroller's tag. Only page selection is handled; the scroll callbacks do
 * nothing.
 */
package com.galmeto.game.room.gift;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftScrollerPageListener implements ViewPager.OnPageChangeListener {
    final GiftScroller scroller;

    GiftScrollerPageListener(GiftScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {}

    @Override
    public void onPageSelected(int idx) {
        LogUtils2.info(scroller.tag, "onPageSelected:" + idx);
        int curIdx = scroller.currentPage;
        LogUtils2.info(scroller.tag, "curIdx:" + curIdx + " ==>onPageSelected:" + idx);
        // Selecting the page that is already current is a no-op.
        if(idx!=curIdx){
            int idxLayoutSize = scroller.indexLayout.getChildCount();
            // If either index has no matching dot, for example page 2 while the layout holds 2
            // dots, the images are left alone and only logged. currentPage still moves to the new
            // page.
            if(idx>=idxLayoutSize || curIdx>=idxLayoutSize ){
                LogUtils2.error(scroller.tag, "idxLayoutSize:" + idxLayoutSize);
                LogUtils2.error(scroller.tag, "desIdx:" + idx);
                LogUtils2.error(scroller.tag, "curIdx:" + curIdx);
            }else{
                ImageView curIndex = (ImageView) scroller.indexLayout.getChildAt(curIdx);
                ImageView desIndex = (ImageView) scroller.indexLayout.getChildAt(idx);
                curIndex.setImageResource(R.drawable.kk_gift_pop_idx_normal);
                desIndex.setImageResource(R.drawable.kk_gift_pop_idx_selected);
            }
            scroller.currentPage = idx;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {}
}
