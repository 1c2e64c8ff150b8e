/*
 * Negative-button handler for AlertDialogTask: calls loadErrorJs with the task's callback name,
 * argument and 0, then dismisses the dialog.
 */
package com.galmeto.game.main;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener
{
    final AlertDialogTask task;

    DialogCancelClickListener(final AlertDialogTask task)
    {
        super();
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n)
    {
        this.task.webView.loadErrorJs(this.task.callbackName, this.task.callbackArg, 0);
        dialogInterface.dismiss();
    }
}
