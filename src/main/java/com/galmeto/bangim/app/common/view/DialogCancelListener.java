/*
 * Dialog button handler that closes the dialog, then opens the payment screen for the current user
 * id taken from UserSettings.
 */
package com.galmeto.bangim.app.common.view;

import android.content.DialogInterface;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final BaseChatView chatView;

    DialogCancelListener(BaseChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The dialog is dismissed first, so it is gone before the payment screen opens.
        dialog.dismiss();
        CommonUtils.gotoPayment(chatView.context, UserSettings.getInstance().getUserId());
    }
}
