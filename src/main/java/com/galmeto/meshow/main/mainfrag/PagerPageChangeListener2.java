/*
 * Keeps the main pager's pages and tab bar in step with scrolling and selection. Scroll offsets
 * move the indicator. A selection notifies the chosen page, records its tab, marks only that page
 * visible and selects its tab.
 */
package com.galmeto.meshow.main.mainfrag;

import android.support.v4.view.ViewPager;

import com.galmeto.kkcommon.util.LogUtils2;

class PagerPageChangeListener2 implements ViewPager.OnPageChangeListener {

    final MainPagerView owner;

    PagerPageChangeListener2(MainPagerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        owner.topBar.updateIndicator(position, offset, offsetPixels);
    }

    /**
     * Also called directly by RecommendFirstSelectCallback with position 1, without moving the
     * pager.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtils2.info(MainPagerView.TAG, "onPageSelected position = " + position);

        MainPage page = owner.pages.get(position);
        if (page != null) {
            page.onSelected();
        }

        // Every page is visited, so each page other than position gets setUserVisible(false).
        for (int i = 0; i < owner.pages.size(); i++) {
            MainPage mainPage = owner.pages.get(i);
            if (mainPage != null) {
                if (position == i) {
                    owner.trackTab(position);
                    mainPage.setUserVisible(true);
                } else {
                    mainPage.setUserVisible(false);
                }
            }
        }

        owner.topBar.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
