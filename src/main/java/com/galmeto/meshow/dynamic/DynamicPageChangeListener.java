/*
 * Keeps the two pages of DynamicPageView in step with the pager, mirroring scrolling to the tab
 * indicator. Selecting a page notifies it, marks only that page as user-visible, moves the
 * indicator and reports page events. DynamicPageView.initViews also calls this by hand for the
 * start page.
 */
package com.galmeto.meshow.dynamic;

import android.support.v4.view.ViewPager;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.main.mainfrag.MainPage;

class DynamicPageChangeListener implements ViewPager.OnPageChangeListener {
    final DynamicPageView owner;

    DynamicPageChangeListener(DynamicPageView view){
        this.owner = view;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        owner.tabIndicator.onPageScrolled(arg0,arg1, arg2);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int arg0) {
        LogUtils2.info(DynamicPageView.TAG, "onPageSelected position = " + arg0);
        MainPage mainPage = owner.fragments.get(arg0);
        if(mainPage != null) {
            mainPage.onSelected();
            // Opening the second page clears the unread flag.
            if (arg0 == 1) {
                owner.hideUnreadFlag();
            }
        }
        // Every other page gets setUserVisible(false), so only the selected page is marked
        // visible.
        for (int i = 0; i < owner.fragments.size(); i++) {
            MainPage fragItem = owner.fragments.get(i);
            if (fragItem != null) {
                if (arg0 == i) {
                    fragItem.setUserVisible(true);
                } else {
                    fragItem.setUserVisible(false);
                }
            }
        }

        owner.tabIndicator.setSelectedTab(arg0);
        // Index 0 reports one pair of codes, and any other index reports another.
        RemarkReporter.insertNormalPage(owner.context,"80",arg0 == 0 ? "8002" : "8003");
        RemarkReporter.insertNormalPage(owner.context,arg0 == 0 ? "81" : "82","99");

    }
}
