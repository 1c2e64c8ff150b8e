/*
 * Routes the click through onBackPressed rather than finish, so any back handling that
 * PaySuccessActivity overrides still runs.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

class PaySuccessBackListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    PaySuccessBackListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
