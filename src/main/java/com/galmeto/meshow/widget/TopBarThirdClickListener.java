/*
 * Reports a click on the third tab of the top bar as tab index 2 to the indicator's callback, if
 * one is set.
 */
package com.galmeto.meshow.widget;

import android.view.View;

class TopBarThirdClickListener implements View.OnClickListener {
    final TopBarIndicator indicator;

    TopBarThirdClickListener(TopBarIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (indicator.tabClickCallback != null) {
            indicator.tabClickCallback.onTabSelected(2);
        }
    }
}
