/*
 * Dismisses the dialog whose button was pressed, whichever button it is, and leaves the
 * PaymentMethods activity running.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final PaymentMethods methods;
    DialogDismissListener(PaymentMethods methods) {
        this.methods = methods;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
