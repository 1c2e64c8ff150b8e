/*
 * Routes card-pay view events back into MobileCardPayActivity: pay requests, back, URL opening and
 * the noble entry point.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;

import com.galmeto.meshow.fillmoney.newpay.callback.CardPayHandler;

class MobileCardPayCallback implements CardPayHandler {

    final MobileCardPayActivity activity;
    MobileCardPayCallback(MobileCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestCardPay(int payType, int payChannel, int price, String bdcardvd, String payResultUrl, Bundle info) {
        // Stored first, so the extras are already on the activity when requestFillMoney runs.
        activity.payResultExtras = info;
        activity.requestFillMoney(payType, payChannel, price,
                bdcardvd, payResultUrl);
    }

    @Override
    public void onBack() {
        activity.finish();
    }

    @Override
    public void openUrl(String message) {
        activity.openUrl(message);
    }

    @Override
    public void onNobleClick() {
        // Delegates to the activity's card pay view rather than to the activity itself.
        activity.cardPayView.openNobel();
    }

    @Override
    public void requestPayConfig() {
        // 此处无需处理
    }
}
