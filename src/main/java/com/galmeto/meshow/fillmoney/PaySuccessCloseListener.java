/*
 * Closes PaySuccessActivity directly with finish, bypassing any back-press handling the activity
 * may define.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

class PaySuccessCloseListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    PaySuccessCloseListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
