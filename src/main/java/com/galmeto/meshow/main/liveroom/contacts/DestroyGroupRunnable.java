/*
 * Applies the result of a destroy-group request for the card. The loading dialog is always closed.
 * On result 0 it removes the group from the cache, deletes its chat records and message database,
 * posts update events, drops its stored and shown notifications, shows a success toast and
 * finishes the card. Any other result only shows a toast and leaves the card open.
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

class DestroyGroupRunnable implements Runnable {
    final GroupCard card;
    final int resultCode;

    DestroyGroupRunnable(GroupCard card, int resultCode) {
        this.card = card;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Dismissed first, so the loading dialog closes on both outcomes.
        card.loadingDialog.dismiss();
        if(resultCode == 0) {
            GroupChatManager.getInstance().getGroupManager().getGroupCache().removeGroup(card.groupId);
            MessageSheetDb.getInstance(card).deleteChatMsgAsync(null, 12, card.groupId);
            GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(card.groupId).clearMessages();
            GroupChatManager.getInstance().getDataSource().clearGroupMessageDatabase(card.groupId);
            // Message type 2016 carries the group id, so any listeners can update their own views
            // of this group.
            MessageCenter.getInstance().postMessage(new AppMessage(2016, 0, 0, null, null, card.groupId));
            // Drops the stored notifications of this group.
            GroupChatManager.getInstance().getDataSource().getGroupNotificationDatabase().deleteNotificationAsync(0L, card.groupInfo.getId(), 0L);
            CommonUtils.showShortToastRes(card, R.string.kk_group_card_destroy_group_success);
            ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MODIFY_GROUP_SUCCESS, resultCode));
            NotificationManager notificationManager = (NotificationManager) card.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancel only works when the tag and id match those the notification was posted with.
            // Here the id is the hash of the group id as text.
            notificationManager.cancel("immsg", String.valueOf(card.groupId).hashCode());
            // finish comes last, after every step that uses the card as a Context.
            card.finish();
        } else {
            CommonUtils.showShortToastRes(card, R.string.kk_group_card_quit_group_failed);
        }
    }
}
