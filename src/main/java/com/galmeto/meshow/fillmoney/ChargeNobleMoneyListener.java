/*
 * Returns the clicked amount to the caller of ChargeNobleActivity: the view's tag, which must be a
 * non-null Integer, goes into the "money" extra with RESULT_OK, and then the activity finishes.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ChargeNobleMoneyListener implements View.OnClickListener {

    final ChargeNobleActivity activity;
    ChargeNobleMoneyListener(ChargeNobleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent resultData = new Intent();
        resultData.putExtra("money",((Integer)v.getTag()).intValue());
        activity.setResult(Activity.RESULT_OK, resultData);
        activity.finish();
    }
}
