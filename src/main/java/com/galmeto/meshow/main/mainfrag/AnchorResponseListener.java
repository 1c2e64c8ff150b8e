/*
 * Handles the response to one page request for the anchor room list. On success it hands the rooms
 * and the total to the activity's adapter, and on failure it logs. Either way it reports the
 * outcome and clears the activity's dataLoaded flag.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RecommendRoomParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

class AnchorResponseListener implements TaskCallback<RecommendRoomParser> {
    final LoadMoreAdapter.LoadCompleteCallback callback;

    final NewSectionActivity activity;

    AnchorResponseListener(NewSectionActivity activity, LoadMoreAdapter.LoadCompleteCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(RecommendRoomParser parser) {
        int nRet = parser.getResultCode();
        if (nRet == 0) {
            ArrayList<RoomNode> roomNodes = parser.getRoomList();
            activity.adapter.bindData(roomNodes, parser.getRoomTotal(), activity.dataLoaded);
            activity.onLoadSuccess();
        } else {
            LogUtils2.error(NewSectionActivity.TAG, "request my anchor failed isRefresh = " + activity.dataLoaded);
            activity.onLoadFailed();
        }

        // The callback may be null. It gets true only for result code 0, so any nonzero code
        // counts as a failure.
        if (callback != null) {
            callback.onLoadComplete(nRet == 0);
        }

        // Cleared after every response, so the flag applies to this one response only.
        activity.dataLoaded = false;
    }
}
