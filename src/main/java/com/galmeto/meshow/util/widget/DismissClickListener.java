/*
 * Click handler that dismisses the Dialog passed at construction. The PublishDialog it also holds
 * is not used on click.
 */
package com.galmeto.meshow.util.widget;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    DismissClickListener(PublishDialog publishDialog, Dialog dialog) {
        super();
        this.publishDialog = publishDialog;
        this.dialog = dialog;
    }

    final PublishDialog publishDialog;
    final Dialog dialog;


    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
