/*
 * Opens ForgotPassWordActivity, looked up by name through reflection, from the publish dialog's
 * activity, then dismisses the given Dialog.
 */
package com.galmeto.meshow.util.widget;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

    ForgotPasswordClickListener(PublishDialog publishDialog,
                                Dialog dialog) {
        super();
        this.publishDialog = publishDialog;
        this.dialog = dialog;
    }

    final PublishDialog publishDialog;
    final Dialog dialog;

    @Override
    public void onClick(View v) {
        try {
            // Any failure, such as the class being absent, is printed, and the dialog stays open
            // because dismiss runs only after startActivity succeeds.
            Class<?> personalInfoActivity = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
            Intent i = new Intent(publishDialog.activity, personalInfoActivity);
            i.putExtra("phoneSmsType", 40000019);
            publishDialog.activity.startActivity(i);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
