/*
 * Takes focus from the amount field and hides the soft keyboard when the page's root view is
 * tapped, as wired in initViews.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class HideKeyboardClickListener implements View.OnClickListener {

    final FillMoneyPage fillMoneyPage;

    HideKeyboardClickListener(FillMoneyPage fillMoneyPage) {
        this.fillMoneyPage = fillMoneyPage;
    }

    @Override
    public void onClick(View v) {
        fillMoneyPage.moneyEdit.clearFocus();
        CommonUtils.hideSoftInput(fillMoneyPage.context, fillMoneyPage.moneyEdit);
    }
}
