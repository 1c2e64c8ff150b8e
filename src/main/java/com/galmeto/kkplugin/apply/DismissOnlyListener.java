/*
 * Dialog button handler that closes the dialog and does nothing else; it holds the
 * ApplyLiveManager it was built with.
 */
package com.galmeto.kkplugin.apply;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener
{
    final ApplyLiveManager manager;

    DismissOnlyListener(ApplyLiveManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
