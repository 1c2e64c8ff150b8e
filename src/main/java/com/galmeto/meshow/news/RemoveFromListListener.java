/*
 * Context-menu action for the group notice row that shows a removal confirmation alert. The
 * positive button hands off to RemoveConfirmListener, which reaches the fragment through this
 * object's listener field. The negative button only closes the alert.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;

class RemoveFromListListener implements View.OnClickListener {
    final NewsItemLongClickListener listener;
    final ContextMenuDialog dialog;

    RemoveFromListListener(NewsItemLongClickListener listener, ContextMenuDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.AlertDialogBuilder mBuilder = new CustomDialog.AlertDialogBuilder(
                listener.fragment.getActivity());
        mBuilder.setButtonColor(R.color.kk_custom_dialog_btn_stake_color);
        mBuilder.setMessage(com.tencent.tmgp.meshow.R.string.kk_remove_from_list_sure);
        mBuilder.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_remove, new RemoveConfirmListener(this));
        mBuilder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
        mBuilder.create().show();
        // The menu is dismissed after the alert appears, so cancelling leaves the notice row and
        // the database unchanged.
        dialog.dismiss();
    }
}
