/*
 * Menu action that asks the user to confirm deleting the current news. It builds a custom alert
 * with delete and cancel buttons, where only delete carries a listener
 * (DynamicDeleteConfirmListener), and shows it.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;

class DynamicDeleteMenuListener implements View.OnClickListener {
    final DynamicDetail detail;
    final ContextMenuDialog dialog;
    DynamicDeleteMenuListener(DynamicDetail detail, ContextMenuDialog dialog) {
        this.detail = detail;
        this.dialog = dialog;
    }
    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(detail);
        builder.setMessage(R.string.kk_dynamic_news_dialog_delete);
        builder.setButtonColor(com.galmeto.kkcommon.R.color.kk_custom_dialog_btn_stake_color);
        builder.setPositiveButton(com.galmeto.kkcommon.R.string.kk_delete, new DynamicDeleteConfirmListener(this));
        builder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
        builder.create().show();
        // The context menu closes right after the alert is shown. The confirmation alert stays
        // open on its own, and its listener keeps a reference to this object for the detail
        // screen.
        dialog.dismiss();
    }
}
