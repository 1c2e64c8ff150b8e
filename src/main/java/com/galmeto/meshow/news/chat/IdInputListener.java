/*
 * Handles an id sent from the chat input. Empty text is ignored. A parsed id asks HttpManager for
 * that user's info, and a loading dialog is then shown and kept in the chat's dialog field.
 */
package com.galmeto.meshow.news.chat;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.tmgp.meshow.R;

class IdInputListener implements
        ChatInputView.PathCallback {

    final MulChat chat;

    IdInputListener(MulChat chat) {
        this.chat = chat;
    }


    @Override
    public void onSend(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (CommonUtils.getNetworkType(chat) == 0) {
                CommonUtils.showShortToastRes(chat, R.string.kk_error_no_network);
                return;
            } else {
                try {
                    // Text that is not a whole number throws before any request is made or dialog
                    // shown, and the exception is only printed.
                    long showId = Long.valueOf(id);
                    HttpManager.getInstance().requestUserInfo(showId);
                    chat.dialog = new LoadingDialog(chat);
                    chat.dialog.setMessage(chat.getString(com.galmeto.bangim.R.string.kk_loading));
                    chat.dialog.show();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
