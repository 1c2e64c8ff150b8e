/*
 * Applies the result of a quit-group request for the card. The loading dialog is always closed. On
 * result 0 it shows a success toast, deletes the group's chat records and message database, posts
 * update events, cancels the group's shown notification and finishes the card. Otherwise only a
 * failure toast appears. Unlike the destroy path, the group cache entry and the stored group
 * notifications are left in place.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.NotificationManager;
import android.content.Context;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.tencent.tmgp.meshow.R;

class QuitGroupRunnable implements Runnable {
    final GroupCard card;
    final int resultCode;

    QuitGroupRunnable(GroupCard card, int resultCode) {
        this.card = card;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Dismissed before the result is checked, so the dialog closes on both outcomes.
        card.loadingDialog.dismiss();
        if (resultCode == 0) {
            CommonUtils.showShortToastRes(card, R.string.kk_group_card_quit_group_success);
            MessageSheetDb.getInstance(card).deleteChatMsgAsync(null, 12, card.groupId);
            GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(card.groupId).clearMessages();
            GroupChatManager.getInstance().getDataSource().clearGroupMessageDatabase(card.groupId);
            ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MODIFY_GROUP_SUCCESS, resultCode));
            MessageCenter.getInstance().postMessage(new AppMessage(2016, 0, 0, null, null, card.groupId));
            NotificationManager notificationManager = (NotificationManager) card.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same tag and hashed group id as the destroy path, so the same shown
            // notification is cancelled.
            notificationManager.cancel("immsg", String.valueOf(card.groupId).hashCode());
            // finish comes last, after every step that uses the card as a Context.
            card.finish();
        } else {
            CommonUtils.showShortToastRes(card, R.string.kk_group_card_quit_group_failed);
        }
    }
}
