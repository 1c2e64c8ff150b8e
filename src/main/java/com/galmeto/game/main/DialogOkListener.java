/*
 * Positive-button handler for AlertDialogTask dialogs, passing 1 to loadErrorJs where the cancel
 * button passes 0.
 */
package com.galmeto.game.main;

import android.content.DialogInterface;
import android.text.TextUtils;

class DialogOkListener implements DialogInterface.OnClickListener
{
    final AlertDialogTask task;

    DialogOkListener(final AlertDialogTask task)
    {
        super();
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n)
    {
        // The action "back" closes the activity instead, skipping both the callback and the
        // dismiss.
        if (!TextUtils.isEmpty(this.task.action) && this.task.action.equals("back"))
        {
            this.task.webView.finish();
            return;
        }
        this.task.webView.loadErrorJs(this.task.callbackName, this.task.callbackArg, 1);
        dialogInterface.dismiss();
    }
}
