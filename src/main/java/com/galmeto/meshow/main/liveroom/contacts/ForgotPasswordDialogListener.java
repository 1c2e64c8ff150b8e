/*
 * Positive-button action of GroupCreateHandler's -4 error dialog. It starts ForgotPassWordActivity
 * from the handler's activity and passes the phoneSmsType extra as an int.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;

class ForgotPasswordDialogListener implements DialogInterface.OnClickListener {
    final GroupCreateHandler handler;

    ForgotPasswordDialogListener(GroupCreateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent2 = new Intent(handler.activity, ForgotPassWordActivity.class);
        intent2.putExtra("phoneSmsType", 10001018);
        handler.activity.startActivity(intent2);
    }
}
