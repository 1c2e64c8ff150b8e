package com.galmeto.kkplugin.apply;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * Picks from the gallery first, then closes the menu.
 */
class ApplyLiveConfirmListener implements View.OnClickListener
{
    final ApplyLiveActivity context;
    final ContextMenuDialog dialog;

    ApplyLiveConfirmListener(ApplyLiveActivity context, ContextMenuDialog dialog)
    {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        this.context.pickFromGallery();
        this.dialog.dismiss();
    }
}
