/*
 * Keeps DynamicPhotoViewer's current page in step with the pager. On each page selection it stores
 * the new index and refreshes the indicators.
 */
package com.galmeto.meshow.imageviewer;

import android.support.v4.view.ViewPager;

class DynamicPhotoPageListener implements ViewPager.OnPageChangeListener {

    final DynamicPhotoViewer viewer;

    DynamicPhotoPageListener(DynamicPhotoViewer host) {
        viewer = host;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // startIndex is written before updateIndicators runs, so the refresh reads the newly
        // selected page.
        viewer.startIndex = arg0;
        viewer.updateIndicators();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
