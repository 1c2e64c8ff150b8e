/*
 * Dialog button handler that closes the dialog and opens the password reset screen. The screen
 * class is found by name at run time, and it is passed an SMS type, a back-class marker and the
 * apply status given at construction.
 */
package com.galmeto.kkplugin.apply;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ForgotPasswordListener implements DialogInterface.OnClickListener
{
    final Context context;
    final int applyStatus;
    final ApplyLiveManager manager;

    ForgotPasswordListener(ApplyLiveManager manager, Context context, int applyStatus)
    {
        this.manager = manager;
        this.context = context;
        this.applyStatus = applyStatus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        try
        {
            // The class is looked up by name rather than referenced directly; when it is absent,
            // the ClassNotFoundException is printed and no screen opens.
            Intent intent = new Intent(this.context, Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity"));
            intent.putExtra("phoneSmsType", 10001018);
            intent.putExtra("backclass", "ApplyLiveHelper");
            intent.putExtra("applyStatus", this.applyStatus);
            this.context.startActivity(intent);
            return;
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
