/*
 * Tab click handler for TabPageIndicator. It switches the bound ViewPager to the clicked tab's
 * index, and when that tab was already current it also tells the reselect listener, if one is set.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;
    TabClickListener(TabPageIndicator indicator){
        this.indicator=indicator;
    }
    @Override
    public void onClick(View v) {
        TabPageIndicator.TabView tabView = (TabPageIndicator.TabView) v;
        // The current page is read before switching, because afterwards old and new would always
        // match.
        final int oldSelected = indicator.viewPager.getCurrentItem();
        final int newSelected = tabView.getIndex();
        indicator.viewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.reselectedListener != null) {
            indicator.reselectedListener.onTabReselected(newSelected);
        }
    }
}
