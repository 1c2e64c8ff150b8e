package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Retry button: checks the paying limit again for the same pay detail.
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
        paymentMethods.checkPayingLimitBeforePay(payDetail);
    }
}
