/*
 * Positive-button handler for the clear-viewed-rooms dialog: it wipes the saved viewed rooms and
 * the adapter's list, redraws, dismisses the dialog and tells the given handler the list is now
 * empty.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;

class ClearListConfirmListener implements DialogInterface.OnClickListener {
    final RoomListAdapter adapter;
    final Handler handler;
    
    ClearListConfirmListener (RoomListAdapter adapter, Handler handler) {
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no handler nothing happens, not even the dismiss, so the dialog stays open.
        if (handler != null) {
            AppSettings.getInstance().clearViewedRooms();
            adapter.rooms.clear();
            // Zeroing count makes getCount report no rows, and a zero roomTotal matches the empty
            // list, so no load-more row is offered.
            adapter.count = 0;
            adapter.roomTotal = 0;
            adapter.notifyDataSetChanged();
            dialog.dismiss();
            Message msg = handler.obtainMessage(23, 0, 0, adapter.rooms);
            msg.arg1 = 0;
            handler.sendMessage(msg);
            RemarkReporter.insertNormalPage(adapter.context, "44", "4402");
        }
    }
}
