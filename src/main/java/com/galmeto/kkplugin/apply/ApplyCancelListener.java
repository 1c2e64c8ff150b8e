/*
 * Dialog button handler that closes the dialog and then asks the ApplyLiveManager it was built
 * with to open the live application screen from the stored context.
 */
package com.galmeto.kkplugin.apply;

import android.content.Context;
import android.content.DialogInterface;

class ApplyCancelListener implements DialogInterface.OnClickListener
{
    final Context context;
    final ApplyLiveManager manager;

    ApplyCancelListener(ApplyLiveManager manager, Context context)
    {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.manager.openApplyLive(this.context);
    }
}
