/*
 * Receives the red-packet history for the activity. On success it copies the records into the
 * history adapter and dispatches state 4 to show the list. On failure it shows a load error.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Message;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RedPacketRecordListParser;
import com.galmeto.kkcommon.struct.AwardInfo;

import java.util.ArrayList;

class HistoryLoadCallback implements TaskCallback<RedPacketRecordListParser> {
    final RedPacketActivity owner;

    HistoryLoadCallback(RedPacketActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(RedPacketRecordListParser redPacketRecordListParser) {
        if (redPacketRecordListParser.isSuccess()) {
            ArrayList<AwardInfo> items = redPacketRecordListParser.getRecords();
            // 空的时候处理
            if (items == null || items.size() == 0) {
                // An empty or null list posts state 6 for the empty view; a null list is then
                // swapped for an empty one so setItems gets a list.
                if (owner.handler != null) {
                    Message message1 = owner.handler.obtainMessage(6);
                    owner.handler.sendMessage(message1);
                }
                if (items == null) {
                    items = new ArrayList<>();
                }
            }

            if (owner.historyAdapter != null) {
                owner.historyAdapter.setItems(items);
                // Dispatched directly rather than posted, so state 4 runs at once. For an empty
                // reply, state 4 shows the list first, and the queued state 6 then replaces it
                // with the empty view.
                Message message = owner.handler.obtainMessage(4);
                message.what = 4;
                owner.handler.dispatchMessage(message);
                // Clearing the parser's list leaves the adapter's rows intact, since setItems
                // copied the entries.
                items.clear();
            }
        } else {
            owner.showError(R.string.kk_load_failed);
        }
    }

}
