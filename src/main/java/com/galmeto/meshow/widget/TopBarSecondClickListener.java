/*
 * Reports a click on the second tab of the top bar as tab index 1 to the indicator's callback, if
 * one is set.
 */
package com.galmeto.meshow.widget;

import android.view.View;

class TopBarSecondClickListener implements View.OnClickListener {
    final TopBarIndicator indicator;

    TopBarSecondClickListener(TopBarIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (indicator.tabClickCallback != null) {
            indicator.tabClickCallback.onTabSelected(1);
        }
    }
}
