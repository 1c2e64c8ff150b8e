/*
 * Click listener for the title bar back button that starts MainActivity, tells the activity to log
 * out and then finishes it, in that order.
 */
package com.galmeto.meshow.retrievepw;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.MainActivity;

/**
 * Title bar back button: the same as the back key, it leaves for the main screen.
 */
class ResetPassWordCloseClickListener implements View.OnClickListener {
    final ResetPassWordActivity activity;

    ResetPassWordCloseClickListener(ResetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.notifyLogout();
        activity.finish();
    }
}
