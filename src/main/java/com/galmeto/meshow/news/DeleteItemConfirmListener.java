/*
 * Deletes one room's messages after the user confirms. It clears them from the local database for
 * the current user and that room, and queues a server request built from the room id. It then
 * removes the row at the captured position and lowers the stored counter by what that removal
 * returns.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
    final DeleteItemListener parent;

    DeleteItemConfirmListener(DeleteItemListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only MsgSheet records carry a room id, so any other record type makes the confirmation a
        // no-op.
        if (parent.item instanceof MsgSheet) {
            MsgSheet msgSheet = (MsgSheet) parent.item;
            parent.listener.fragment.newsDbHelper.deleteRoomMessage(null,
                    AppSettings.getInstance().getUserId(),
                    msgSheet.roomId);
            PageResult request = HttpManager.getInstance().createRoomTitleRequest(2, msgSheet.roomId, "1");
            if (request != null) {
                parent.listener.fragment.snsCache.put(request);
            }
            int count = parent.listener.fragment.adapter
                    .removeItem(parent.position);
            // Example: a counter of 10 with removeItem returning 2 becomes 8.
            AppSettings.getInstance().setCurMatchId(
                    AppSettings.getInstance().getCurMatchId() - count);
        }
    }
}
