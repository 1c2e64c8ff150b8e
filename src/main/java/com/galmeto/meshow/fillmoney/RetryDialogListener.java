package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Positive button of the install dialog: opens the download address in the browser.
 */
class RetryDialogListener implements DialogInterface.OnClickListener {

    final PaymentMethods paymentMethods;
    final String payDetail;
    RetryDialogListener(PaymentMethods paymentMethods, String payDetail) {
        this.paymentMethods = paymentMethods;
        this.payDetail = payDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        paymentMethods.openUrl2(payDetail);
    }
}
