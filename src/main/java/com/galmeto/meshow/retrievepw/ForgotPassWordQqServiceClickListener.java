/*
 * Click listener that forwards the tap to ForgotPassWordActivity.openQq, which opens the QQ
 * service chat.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * QQ service entry: opens the service chat in QQ.
 */
class ForgotPassWordQqServiceClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordQqServiceClickListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openQq();
    }
}
