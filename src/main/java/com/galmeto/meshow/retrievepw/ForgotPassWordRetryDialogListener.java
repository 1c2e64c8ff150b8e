/*
 * Dialog button listener for a number without an account; it swaps the recovery screen for phone
 * registration.
 */
package com.galmeto.meshow.retrievepw;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.account.PhoneRegisterActivity;

/**
 * The number has no account yet: "register" opens phone registration in place of this screen.
 */
class ForgotPassWordRetryDialogListener implements DialogInterface.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotPassWordRetryDialogListener(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, PhoneRegisterActivity.class);
        // The backClass extra gives PhoneRegisterActivity the name of this flow's screen.
        intent.putExtra("backClass", "ForgotPassWordActivity");
        activity.startActivity(intent);
        // Finishing after registration has started removes the recovery screen from the back
        // stack.
        activity.finish();
    }
}
