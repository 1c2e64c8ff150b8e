/*
 * Saves the "no more tip" checkbox choice when the confirm dialog is cancelled, either by the
 * return button or by back. A checked box turns off the tip setting and an unchecked one keeps it
 * on, just as the confirm button does.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.content.DialogInterface;

import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final CardPayView owner;
    final CustomDialog.AlertDialogBuilder dialog;

    DialogCancelListener(CardPayView owner,
                         final CustomDialog.AlertDialogBuilder dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog1)
    {
        // The builder's checkbox state is read, not the DialogInterface passed in.
        if (dialog.isCheckBoxChecked())
        {
            AppSettings.getInstance().setShowMobileCardPayTip(false);
        }
        else
        {
            AppSettings.getInstance().setShowMobileCardPayTip(true);
        }
    }
}
