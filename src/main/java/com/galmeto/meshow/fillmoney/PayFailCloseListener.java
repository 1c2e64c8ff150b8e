/*
 * Closes PayFailActivity on click, with the same effect as the back listener; no result is set.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

class PayFailCloseListener implements View.OnClickListener {

    final PayFailActivity activity;
    PayFailCloseListener(PayFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
