/*
 * Offers a resend prompt for messages that failed to send. Confirming hands the message to
 * MessageRemoveListener; cancelling goes to CancelClickListener2.
 */
package com.galmeto.game.main.im.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.bangim.message.Message2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final BangImDetailView chatView;

    MessageItemClickListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Message2 message = chatView.messageAdapter.getMessage(position);
        // Gift tip rows are excluded first, so isSendFailed is checked only on conversation
        // messages.
        if (!(message instanceof GiftTipMessage) && message.isSendFailed()) {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(chatView.context);
            builder.setMessage(R.string.kk_bang_im_detail_is_resend);
            builder.setTitle(ResourceUtils.getStringByName("app_name"));
            builder.setNegativeButton(R.string.kk_cancel, new CancelClickListener2(this));
            builder.setPositiveButton(R.string.kk_ok, new MessageRemoveListener(this, message));
            builder.create().show();
        }
    }
}
