/*
 * Dialog button handler that opens the password recovery screen, found by class name at runtime,
 * with a phoneSmsType extra, and then dismisses the builder's dialog.
 */
package com.galmeto.meshow.room.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;

final class ForgotPasswordClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final AlertDialogBuilder callback;

    ForgotPasswordClickListener(Context context, AlertDialogBuilder callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            // The activity class is resolved at runtime. If it is missing, the stack trace is
            // printed, nothing starts, and the dialog is still dismissed after the try block.
            Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity"));
            intent.putExtra("phoneSmsType", 10001018);// 验证码类型，比如：找回密码
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        callback.dismiss();
    }

}
