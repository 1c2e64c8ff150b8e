/*
 * Carries out a confirmed deletion in order: a toast, deletion from TIM local storage, removal
 * from the adapter with a redraw, a refresh of the conversation list's last-message preview, and
 * finally closing the dialog. It reads the adapter and message from the DeleteClickListener that
 * created it.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.tencent.TIMMessage;

import java.util.List;

class DeleteConfirmListener implements View.OnClickListener {
    final DeleteClickListener clickListener;
    final ContextMenuDialog dialog;

    DeleteConfirmListener(DeleteClickListener clickListener, ContextMenuDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.showShortToastRes(clickListener.adapter.context, R.string.kk_im_delete_success);
        clickListener.message.getTimMessage().DeleteFromStorage();
        clickListener.adapter.remove(clickListener.message);
        clickListener.adapter.notifyDataSetChanged();
        TIMMessage message = null;
        // Asks for the newest stored message after the deletion; when the result is empty, the
        // refresh falls back to the conversation's peer id.
        List<TIMMessage> lastMsgs = clickListener.message.getTimMessage().getConversation().getLastMsgs(1);
        if (lastMsgs.size() > 0)
            message = lastMsgs.get(0);
        if (null != message)
            ConversationListManager.getInstance().refreshLastMessage(message);
        else
            ConversationListManager.getInstance().refreshLastMessage(clickListener.message.getTimMessage().getConversation().getPeer());
        dialog.dismiss();
    }
}
