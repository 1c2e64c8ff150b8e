package com.galmeto.meshow.room.widget;

import android.support.v4.view.ViewPager;

/**
 * 把页面切换转给 CustomViewPager 的翻页监听。
 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final CustomViewPager pager;

    PagerChangeListener(CustomViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageSwitched(pager, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
