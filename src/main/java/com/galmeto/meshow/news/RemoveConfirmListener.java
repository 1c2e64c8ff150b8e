/*
 * Removes the group notice entry after the user confirms. It sets the notice's type 13 flag,
 * deletes the entry from the stored list, starts an asynchronous clear of every group
 * notification, and removes the adapter's notice row.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.meshow.AppSettings;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final RemoveFromListListener parent;

    RemoveConfirmListener(RemoveFromListListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.listener.fragment.newsDbHelper.updateFlag(
                AppSettings.getInstance().getUserId(),
                13, 0L, true);
        // Both database calls address the notice by type 13 and id 0L, the same pair
        // DeleteNewsGroupListener uses.
        parent.listener.fragment.newsDbHelper.deleteFromList(parent.listener.fragment,
                13, 0L);
        GroupChatManager.getInstance().getDataSource().getGroupNotificationDatabase()
                .clearAllAsync();
        parent.listener.fragment.adapter.removeGroupNoticeItem();
    }
}
