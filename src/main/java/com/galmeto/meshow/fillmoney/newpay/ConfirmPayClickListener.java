/*
 * Handles the confirm-dialog button that goes ahead with payment. It sends the card request with
 * the values captured in CardPayView when charge was pressed. It then saves the "no more tip"
 * checkbox state: a checked box turns the tip dialog off for later charges, and an unchecked one
 * keeps it on.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.content.DialogInterface;

import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;

class ConfirmPayClickListener implements DialogInterface.OnClickListener
{
    final CardPayView owner;
    final String account;
    final String password;
    final CustomDialog.AlertDialogBuilder dialog;

    ConfirmPayClickListener(CardPayView owner, String account, String password, CustomDialog.AlertDialogBuilder dialog)
    {
        this.owner = owner;
        this.account = account;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (owner.payHandler != null)
        {
            // The account and password are those read at the time of the press, so edits made
            // while the dialog is open have no effect.
            owner.payHandler.requestCardPay(owner.selectedMoney2, owner.moneyAdapter.getSelectedMoney(), owner.operatorIndex, account, password, owner.buildResultBundle());
        }

        if (this.dialog.isCheckBoxChecked())
        {
            AppSettings.getInstance().setShowMobileCardPayTip(false);
        }
        else
        {
            AppSettings.getInstance().setShowMobileCardPayTip(true);
        }
    }
}
