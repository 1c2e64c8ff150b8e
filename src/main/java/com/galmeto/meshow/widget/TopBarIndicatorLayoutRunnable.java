/*
 * Sizes the top bar indicator after the bar has been measured, and then moves it to the channel
 * tab or to the saved tab.
 */
package com.galmeto.meshow.widget;

import android.widget.LinearLayout;

import com.galmeto.kkcommon.AppStorage;

class TopBarIndicatorLayoutRunnable implements Runnable {
    final TopBarIndicator indicator;

    TopBarIndicatorLayoutRunnable(TopBarIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        // The bar is split into three tabs; the indicator is 20 scaled pixels narrower than a tab.
        // At width 1080 and scale 3.0, a tab is 360 and the indicator is 300.
        indicator.tabWidth = indicator.getMeasuredWidth() / 3;
        indicator.indicatorParams = (LinearLayout.LayoutParams) indicator.indicatorView.getLayoutParams();
        indicator.indicatorParams.width = indicator.tabWidth - (int) (20 * AppStorage.scaleFactor);
        indicator.indicatorView.setLayoutParams(indicator.indicatorParams);

        // showChannel is cleared after one use, so later layout passes do not jump back to the
        // channel tab.
        if (indicator.showChannel) {
            indicator.updateIndicator(1, 1.0f, 1);
            indicator.showChannel = false;
        }

        // This runs after the channel step, so a saved position 1 or 2 overrides it; position 1
        // maps to index 0 and position 2 to index 1.
        if (indicator.position > 0) {
            if (indicator.position == 1) {
                indicator.updateIndicator(0, 1.0f, 1);
            } else if (indicator.position == 2) {
                indicator.updateIndicator(1, 1.0f, 1);
            }
        }
    }
}
