/*
 * Menu item handler in the poster chooser dialog. It asks the activity to take a photo with the
 * camera, then closes the dialog.
 */
package com.galmeto.kkplugin.apply;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

class ApplyLiveCancelListener implements View.OnClickListener
{
    final ApplyLiveActivity context;
    final ContextMenuDialog dialog;

    ApplyLiveCancelListener(ApplyLiveActivity context, ContextMenuDialog dialog)
    {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        this.context.takePhoto();
        this.dialog.dismiss();
    }
}
