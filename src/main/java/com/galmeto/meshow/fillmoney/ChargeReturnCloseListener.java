/*
 * Closes ChargeReturnActivity when the attached view is clicked; this listener sets no result.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

class ChargeReturnCloseListener implements View.OnClickListener {

    final ChargeReturnActivity activity;
    ChargeReturnCloseListener(ChargeReturnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
