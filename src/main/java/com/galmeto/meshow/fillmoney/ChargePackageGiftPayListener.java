/*
 * Acts on a package chosen in ChargePackageGiftActivity, reading the amount from the clicked
 * view's Integer tag. With a positive roomId it starts PaymentMethods itself, passing along the
 * room id and the amount. Otherwise it hands the amount back to the caller as a RESULT_OK result.
 * Both paths finish the activity.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ChargePackageGiftPayListener implements View.OnClickListener {

    final ChargePackageGiftActivity activity;
    ChargePackageGiftPayListener(ChargePackageGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.roomId > 0) {
            Intent paymentIntent = new Intent(activity, PaymentMethods.class);
            paymentIntent.putExtra("PaymentMethods.roomid", activity.roomId);
            paymentIntent.putExtra("money", ((Integer) v.getTag()).intValue());
            activity.startActivity(paymentIntent);
            activity.finish();
        } else {
            Intent resultData = new Intent();
            resultData.putExtra("money", ((Integer) v.getTag()).intValue());
            activity.setResult(Activity.RESULT_OK, resultData);
            activity.finish();
        }
    }
}
