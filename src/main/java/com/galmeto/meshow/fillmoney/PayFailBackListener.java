/*
 * Closes PayFailActivity when the back view is clicked, setting no result of its own.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

class PayFailBackListener implements View.OnClickListener {

    final PayFailActivity activity;
    PayFailBackListener(PayFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
