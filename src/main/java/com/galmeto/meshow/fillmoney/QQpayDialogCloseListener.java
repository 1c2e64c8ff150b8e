/*
 * Finishes QQpayActivity from the failure dialog without calling setResult, so the caller gets
 * whatever result the activity currently holds.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

class QQpayDialogCloseListener implements DialogInterface.OnClickListener {

    final QQpayActivity activity;
    QQpayDialogCloseListener(QQpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
         activity.finish();
    }
}
