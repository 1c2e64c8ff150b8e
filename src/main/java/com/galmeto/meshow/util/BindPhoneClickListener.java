/*
 * Handles the sign-in dialog's confirm button. Without a stored phone number it opens
 * ForgotPassWordActivity by class name with a phoneSmsType extra. With a number it sends a
 * props-buy request, sets the dialog's signInClicked flag and records a page event. In both cases
 * the dialog is then dismissed if it exists.
 */
package com.galmeto.meshow.util;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

class BindPhoneClickListener implements View.OnClickListener {
    final SignInDialog dialog;

    BindPhoneClickListener(SignInDialog signInDialog) {
        dialog = signInDialog;
    }

    public void onClick(View v) {
        if (TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) {
            try {
                Intent intent = new Intent(dialog.context, Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity"));
                intent.putExtra("phoneSmsType", 10001018);
                dialog.context.startActivity(intent);
            }catch(ClassNotFoundException e1)
            {
                e1.printStackTrace();
            }

        } else {
            HttpManager.getInstance().createPropsBuyRequest(10000005, -1);
            dialog.signInClicked = true;
            RemarkReporter.insertNormalPage(dialog.context, "40", "4002");
        }
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
    }
}
