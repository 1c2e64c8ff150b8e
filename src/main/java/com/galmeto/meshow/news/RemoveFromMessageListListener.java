/*
 * Context-menu action for a group chat row that shows a removal alert with a checkbox. The builder
 * itself is passed to RemoveChatConfirmListener so it can read the checkbox state when the user
 * confirms. The record and listener fields give that confirm step the chat's msgId and the
 * fragment.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;

class RemoveFromMessageListListener implements View.OnClickListener {
    final NewsItemLongClickListener listener;
    final BaseRecord item;
    final ContextMenuDialog dialog;

    RemoveFromMessageListListener(NewsItemLongClickListener listener, BaseRecord item, ContextMenuDialog dialog) {
        this.listener = listener;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When the fragment is not attached, nothing happens and the context menu stays open,
        // since getActivity and getString both need an attached fragment.
        if (listener.fragment.isAdded()) {
            CustomDialog.AlertDialogBuilder mBuilder = new CustomDialog.AlertDialogBuilder(
                    listener.fragment.getActivity());
            mBuilder.setButtonColor(R.color.kk_custom_dialog_btn_stake_color);
            mBuilder.setMessage(com.tencent.tmgp.meshow.R.string.kk_remove_from_list_sure);
            // The checkbox decides whether the group's stored chat messages are cleared along with
            // the list entry.
            mBuilder.setCheckBox(true, " " + listener.fragment.getString(com.tencent.tmgp.meshow.R.string.kk_delete_all_chat_msg));
            // Passing mBuilder rather than the created dialog is what lets the confirm listener
            // call isChecked later.
            mBuilder.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_remove, new RemoveChatConfirmListener(this, mBuilder));
            mBuilder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
            mBuilder.create().show();
            // Dismissal happens only inside the attached branch, after the alert is shown.
            dialog.dismiss();
        }
    }
}
