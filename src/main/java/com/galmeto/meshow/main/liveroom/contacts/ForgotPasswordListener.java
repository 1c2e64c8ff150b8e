/*
 * Dialog button handler that launches ForgotPassWordActivity from GroupSearch with the integer
 * extra "phoneSmsType". It ignores which button fired it.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;

/**
 * 点击忘记密码执行操作
 */

class ForgotPasswordListener implements DialogInterface.OnClickListener {

    final GroupSearch activity;

    ForgotPasswordListener(GroupSearch activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent7 = new Intent(activity, ForgotPassWordActivity.class);
        // This is passed as an int extra, so the receiver must read it with getIntExtra.
        intent7.putExtra("phoneSmsType", 10001018);
        activity.startActivity(intent7);
    }
}
