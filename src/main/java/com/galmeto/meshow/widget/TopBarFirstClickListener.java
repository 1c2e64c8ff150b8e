/*
 * Reports a click on the first tab of the top bar as tab index 0 to the indicator's callback, if
 * one is set.
 */
package com.galmeto.meshow.widget;

import android.view.View;

class TopBarFirstClickListener implements View.OnClickListener {
    final TopBarIndicator indicator;

    TopBarFirstClickListener(TopBarIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (indicator.tabClickCallback != null) {
            indicator.tabClickCallback.onTabSelected(0);
        }
    }
}
