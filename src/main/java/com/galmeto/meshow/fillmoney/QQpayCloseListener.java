/*
 * Closes QQpayActivity from the left button wired in onCreate, without setting a result code.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

class QQpayCloseListener implements View.OnClickListener {

    final QQpayActivity activity;
    QQpayCloseListener(QQpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
