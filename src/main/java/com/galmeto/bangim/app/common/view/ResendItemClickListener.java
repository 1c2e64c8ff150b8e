/*
 * Item click handler for the message list that offers to resend a message whose send failed.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.bangim.R;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;

class ResendItemClickListener implements AdapterView.OnItemClickListener {
    final BaseChatView chatView;

    ResendItemClickListener(BaseChatView chatView) {
        this.chatView = chatView;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
         Message2 chatHistory = chatView.messageAdapter.getMessage(i);
        // Messages that did not fail are ignored, so a tap on them shows no dialog.
        if (chatHistory.isSendFailed()) {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(chatView.context);
            builder.setMessage(R.string.kk_im_detail_is_resend);
            builder.setTitle(ResourceUtils.getAppName());
            // Cancel does nothing, while OK hands this exact message to ResendConfirmListener,
            // which removes it from the list and resends it.
            builder.setNegativeButton(R.string.kk_cancel, new DialogNoopListener(this));
            builder.setPositiveButton(R.string.kk_ok, new ResendConfirmListener(this, chatHistory));
            builder.create().show();
        }
    }
}
