/*
 * Runs when the user confirms deleting every room message. It deletes the current user's room
 * messages from the local database and queues a server request in the cache. It then drops the
 * room rows from the adapter and lowers the stored counter by the number the adapter reports.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.kkcommon.net.PageResult;

class DeleteAllRoomConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAllRoomListener parent;

    DeleteAllRoomConfirmListener(DeleteAllRoomListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.listener.fragment.newsDbHelper.deleteAllRoomMessages(null,
                AppSettings.getInstance().getUserId());
        PageResult request = HttpManager.getInstance().createRoomTitleRequest(1,
                0L, "0");
        // A null request is only skipped; the local and adapter deletions still happen.
        if (request != null) {
            parent.listener.fragment.snsCache.put(request);
        }
        int count = parent.listener.fragment.adapter.removeRoomMessages();
        // Example: a counter of 7 with 3 returned by removeRoomMessages leaves 4.
        AppSettings.getInstance().setCurMatchId(AppSettings.getInstance().getCurMatchId() - count);
    }
}
