package com.galmeto.bangim.app.common.view;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

/**
 * Asks before clearing; on OK the conversation's local messages are deleted and the owner and
 * panel listener are told.
 */
class ClearHistoryClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final SettingsPanel panel;

    ClearHistoryClickListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(panel.context);
        builder.setTitle(ResourceUtils.getAppName());
        builder.setMessage(R.string.kk_im_clear_history_tip);
        builder.setPositiveButton(R.string.kk_ok, this);
        builder.setNegativeButton(R.string.kk_cancel, null);
        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, panel.conversationKey).deleteLocalMessage(null);
        ConversationListManager.getInstance().refreshLastMessage(panel.conversationKey);
        if (panel.ownerCallback != null) {
            panel.ownerCallback.onDeleteSuccess();
        }
        if (panel.panelListener != null) {
            panel.panelListener.onClear();
        }
        dialog.dismiss();
    }
}
