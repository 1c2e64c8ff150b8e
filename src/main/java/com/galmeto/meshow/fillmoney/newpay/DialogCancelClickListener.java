/*
 * Makes the "return to modify" button close the dialog without paying.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener
{
    final CardPayView owner;

    DialogCancelClickListener(CardPayView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Uses cancel() rather than dismiss(), so the dialog's cancel listener still runs and
        // saves the checkbox choice.
        dialog.cancel();
    }
}
