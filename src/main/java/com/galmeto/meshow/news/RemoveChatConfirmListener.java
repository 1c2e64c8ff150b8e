/*
 * Removes a group chat from the message list after the user confirms. It sets the chat's type 12
 * flag and deletes its list entry in the database, clears its stored messages if the dialog's
 * checkbox was ticked, and removes its row from the adapter.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;

class RemoveChatConfirmListener implements DialogInterface.OnClickListener {
    final RemoveFromMessageListListener parent;
    /**
     * The builder is kept rather than the built dialog because the checkbox state is read from it
     * at click time.
     */
    final CustomDialog.AlertDialogBuilder dialog;

    RemoveChatConfirmListener(RemoveFromMessageListListener parent, CustomDialog.AlertDialogBuilder dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dg, int which) {
        long msgId = ((MsgSheet) parent.item).msgId;
        parent.listener.fragment.newsDbHelper.updateFlag(
                AppSettings.getInstance().getUserId(),
                12, msgId, true);
        parent.listener.fragment.newsDbHelper.deleteFromList(parent.listener.fragment, 12, msgId);
        if (dialog.isChecked()) {
            LogUtils2.verbose(parent.listener.fragment.logTag, "News mBuilder.isChecked()");
            // Clearing only starts here and is asynchronous, so the adapter row is removed without
            // waiting for it to finish.
            GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(msgId).asyncClearMessages();
        }
        parent.listener.fragment.adapter.removeGroupChatItem(msgId);
    }
}
