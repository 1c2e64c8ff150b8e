/*
 * Opens the forgot-password screen from the add-comment view and closes the dialog once the
 * activity has been started.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenForgotPasswordClickListener implements View.OnClickListener {
    final AddCommentView view;
    final Dialog dialog;

    OpenForgotPasswordClickListener(AddCommentView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The activity class is loaded by name through reflection, so this code does not need
            // that class at compile time.
            Class cls = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
            Intent intent = new Intent(view.context, cls);
            // Sends the fixed value 40000019 to the activity under the key "phoneSmsType".
            intent.putExtra("phoneSmsType", 40000019);
            view.context.startActivity(intent);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
