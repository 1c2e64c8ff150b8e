/*
 * Closes the ChargeNobleActivity when the attached view is clicked, without setting any result of
 * its own.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

class ChargeNobleCloseListener implements View.OnClickListener {

    final ChargeNobleActivity activity;
    ChargeNobleCloseListener(ChargeNobleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
