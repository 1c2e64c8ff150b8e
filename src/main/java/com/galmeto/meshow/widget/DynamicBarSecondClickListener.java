/*
 * Reports a click on the second tab of the dynamic bar as tab index 1 to the indicator's click
 * callback, if one is set.
 */
package com.galmeto.meshow.widget;

import android.view.View;

class DynamicBarSecondClickListener implements View.OnClickListener {
    final DynamicBarIndicator indicator;

    DynamicBarSecondClickListener(DynamicBarIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (indicator.clickCallback != null) {
            indicator.clickCallback.onTabClick(1);
        }
    }
}
