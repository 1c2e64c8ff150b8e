/*
 * Dialog button handler whose only action is to dismiss the dialog it was pressed in.
 */
package com.galmeto.kkplugin.apply;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{
    final ApplyLiveManager manager;

    DismissListener(ApplyLiveManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
