/*
 * Handles a recommended-rooms page response. On success every room gets a fixed enterFrom value
 * before the rooms and the total go to the adapter; on failure it logs. Then it reports the
 * outcome and clears dataLoaded.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

class RecommendResponseListener implements TaskCallback<RoomListParser2> {
    final LoadMoreAdapter.LoadCompleteCallback callback;

    final NewSectionActivity activity;

    RecommendResponseListener(NewSectionActivity activity, LoadMoreAdapter.LoadCompleteCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(RoomListParser2 parser) {
        int nRet = parser.getResultCode();
        if (nRet == 0) {
            ArrayList<RoomNode> roomNodes = parser.getRoomList();
            for (int i = 0; i < roomNodes.size(); i++) {
                roomNodes.get(i).enterFrom = "kktv.Home.Rec.More";
            }
            // dataLoaded, which the log labels isRefresh, is passed to bindData and cleared after
            // each response, so it applies to this one response only.
            activity.adapter.bindData(roomNodes, parser.getRoomTotal(), activity.dataLoaded);
            activity.onLoadSuccess();
        } else {
            LogUtils2.error(NewSectionActivity.TAG, "get recommend failed isRefresh = " + activity.dataLoaded);
            activity.onLoadFailed();
        }

        if (callback != null) {
            callback.onLoadComplete(nRet == 0);
        }

        activity.dataLoaded = false;
    }
}
