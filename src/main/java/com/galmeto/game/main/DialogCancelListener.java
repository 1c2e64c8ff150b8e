/*
 * Closes the activity when an AlertDialogTask dialog is cancelled without a button press, so the
 * page gets no callback then.
 */
package com.galmeto.game.main;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final AlertDialogTask task;

    DialogCancelListener(final AlertDialogTask task)
    {
        super();
        this.task = task;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface)
    {
        this.task.webView.finish();
    }
}
