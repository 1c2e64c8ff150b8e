/*
 * Dialog button handler that closes the dialog, asks the manager to open the live application
 * screen, then records a page event with fixed codes through RemarkReporter.
 */
package com.galmeto.kkplugin.apply;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.util.RemarkReporter;

class ConfirmApplyListener implements DialogInterface.OnClickListener
{
    final Context context;
    final ApplyLiveManager manager;

    ConfirmApplyListener(ApplyLiveManager manager, Context context)
    {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.manager.openApplyLive(this.context);
        RemarkReporter.insertNormalPage(this.context, "118", "11802");
    }
}
