/*
 * Held in TabPageIndicator.tabSelectionRunnable, which it clears once the scroll has started.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

/**
 * Scrolls the tab strip so the selected tab sits in the middle, then forgets itself.
 */
class TabSelectionRunnable implements Runnable {
    final TabPageIndicator indicator;
    final View tabView;

    TabSelectionRunnable(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // Centers the tab: with strip width 400, tab left 500 and tab width 100, the target is 500
        // - (400 - 100) / 2 = 350.
        int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        // Clearing the field marks that no selection scroll is pending any more.
        indicator.tabSelectionRunnable = null;
    }
}
