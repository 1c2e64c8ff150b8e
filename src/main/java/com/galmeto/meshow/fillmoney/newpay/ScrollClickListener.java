/*
 * Performs the same focus clearing and keyboard hiding as the root tap, for taps on scroll_layout
 * wired in initViews.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class ScrollClickListener implements View.OnClickListener {

    final FillMoneyPage fillMoneyPage;

    ScrollClickListener(FillMoneyPage fillMoneyPage) {
        this.fillMoneyPage = fillMoneyPage;
    }

    @Override
    public void onClick(View v) {
        fillMoneyPage.moneyEdit.clearFocus();
        CommonUtils.hideSoftInput(fillMoneyPage.context, fillMoneyPage.moneyEdit);
    }
}
