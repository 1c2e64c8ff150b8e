/*
 * Context-menu action for an IM conversation row that shows a removal confirmation alert. It holds
 * the record, its list position and the menu so that DeleteC2CConfirmListener can read them
 * through this object after the user confirms. Cancelling closes the alert with no change.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;

class DeleteConversationListener implements View.OnClickListener {
    final NewsItemLongClickListener listener;
    final BaseRecord item;
    /**
     * The position is fixed when the long press happens, and the confirm step removes whichever
     * adapter row is at that index at confirm time.
     */
    final int position;
    final ContextMenuDialog dialog;

    DeleteConversationListener(NewsItemLongClickListener listener, BaseRecord item, int position, ContextMenuDialog dialog) {
        this.listener = listener;
        this.item = item;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.AlertDialogBuilder mBuilder = new CustomDialog.AlertDialogBuilder(listener.fragment.getActivity());
        mBuilder.setButtonColor(R.color.kk_custom_dialog_btn_stake_color);
        mBuilder.setMessage(com.tencent.tmgp.meshow.R.string.kk_remove_from_list_sure);
        mBuilder.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_remove, new DeleteC2CConfirmListener(this));
        mBuilder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
        mBuilder.create().show();
        // Dismissing the menu after the alert appears leaves only the confirmation visible.
        dialog.dismiss();
    }
}
