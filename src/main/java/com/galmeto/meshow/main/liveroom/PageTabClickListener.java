/*
 * Tab click handler for PageSlideIndicator: switches the indicator's pager to this tab's fixed
 * position, then tells the indicator's optional tab listener about that same position.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

class PageTabClickListener implements View.OnClickListener {
    final PageSlideIndicator indicator;
    final int position;

    PageTabClickListener(PageSlideIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        indicator.viewPager.setCurrentItem(position);
        if (indicator.tabClickListener != null) {
            indicator.tabClickListener.onTabClicked(position);
        }
    }
}
