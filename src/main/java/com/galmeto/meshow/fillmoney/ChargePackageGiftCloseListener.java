/*
 * Closes ChargePackageGiftActivity on click without setting a result, so the caller sees the
 * activity's default or last-set result.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

class ChargePackageGiftCloseListener implements View.OnClickListener {

    final ChargePackageGiftActivity activity;
    ChargePackageGiftCloseListener(ChargePackageGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
