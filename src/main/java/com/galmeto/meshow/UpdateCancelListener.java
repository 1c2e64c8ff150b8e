/*
 * Reacts to a cancelled dialog by asking whether to stop the update or continue. The new dialog is
 * stored in owner.updateDialog. Its positive button goes to UpdateConfirmClickListener and its
 * negative button to UpdateResumeClickListener, and both read owner, url and updateType from this
 * listener.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.tencent.tmgp.meshow.R;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final UpdateManager owner;
    final Context context;
    final String url;
    final int updateType;

    UpdateCancelListener(UpdateManager owner, Context context, String url, int updateType) {
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.updateType = updateType;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        AlertDialogBuilder builder1 = new AlertDialogBuilder(context);
        builder1.setTitle(R.string.app_name);
        builder1.setMessage(R.string.kk_soft_update_is_donwnload_cancel);
        builder1.setTextColor(com.galmeto.bangim.R.color.kk_ff8400);
        builder1.setPositiveButton(com.galmeto.kkplugin.R.string.kk_s_cancel_update, new UpdateConfirmClickListener(this));
        builder1.setNegativeButton(com.galmeto.kkplugin.R.string.kk_s_drop_operation, new UpdateResumeClickListener(this));
        // Replaces whatever owner.updateDialog held before; the new dialog is created and shown at
        // once.
        owner.updateDialog = builder1.create();
        owner.updateDialog.show();
    }
}
