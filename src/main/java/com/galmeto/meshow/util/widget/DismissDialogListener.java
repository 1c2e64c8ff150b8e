/*
 * Dialog button handler that dismisses whichever dialog raised the click. The parameter named
 * dialog hides the PublishDialog field.
 */
package com.galmeto.meshow.util.widget;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(PublishDialog publishDialog) {
        super();
        dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
