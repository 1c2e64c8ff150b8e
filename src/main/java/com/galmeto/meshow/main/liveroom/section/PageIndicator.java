/*
 * Implementors receive the pager's page events themselves and accept a separate listener so that
 * other code can still hear them.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current and follows its page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
