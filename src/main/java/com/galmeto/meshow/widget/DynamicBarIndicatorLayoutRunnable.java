/*
 * Sizes the dynamic bar's indicator once the bar has been measured, and then moves it to the saved
 * tab.
 */
package com.galmeto.meshow.widget;

import android.widget.LinearLayout;

class DynamicBarIndicatorLayoutRunnable implements Runnable {
    final DynamicBarIndicator indicator;

    DynamicBarIndicatorLayoutRunnable(DynamicBarIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        // The bar is split into two equal tabs, so a measured width of 720 gives a 360-pixel
        // indicator; the division drops any odd pixel.
        indicator.tabWidth = indicator.getMeasuredWidth() / 2;
        // The layout params are kept on the indicator, so later scroll updates can change the same
        // object.
        indicator.indicatorParams = (LinearLayout.LayoutParams) indicator.indicatorView.getLayoutParams();
        indicator.indicatorParams.width = indicator.tabWidth;
        indicator.indicatorView.setLayoutParams(indicator.indicatorParams);

        // Position 1 maps to onPageScrolled index 0 and position 2 to index 1.
        if (indicator.position > 0) {
            if (indicator.position == 1) {
                indicator.onPageScrolled(0, 1.0f, 1);
            } else if (indicator.position == 2) {
                indicator.onPageScrolled(1, 1.0f, 1);
            }
        }
    }
}
