/*
 * Reports a click on the first tab of the dynamic bar as tab index 0 to the indicator's click
 * callback, if one is set.
 */
package com.galmeto.meshow.widget;

import android.view.View;

class DynamicBarFirstClickListener implements View.OnClickListener {
    final DynamicBarIndicator indicator;

    DynamicBarFirstClickListener(DynamicBarIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (indicator.clickCallback != null) {
            indicator.clickCallback.onTabClick(0);
        }
    }
}
