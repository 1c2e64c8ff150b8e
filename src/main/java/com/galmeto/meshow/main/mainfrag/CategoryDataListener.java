/*
 * Receives a category room-list result and builds a pending request from two ids: the activity's
 * current category id and the id captured at construction. That request then handles the result.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser;

class CategoryDataListener implements TaskCallback<RoomListParser> {
    final int cataId;

    final LoadMoreAdapter.LoadCompleteCallback callback;

    final NewSectionActivity activity;

    CategoryDataListener(NewSectionActivity activity, int cataId, LoadMoreAdapter.LoadCompleteCallback callback) {
        this.activity = activity;
        this.cataId = cataId;
        this.callback = callback;
    }

    @Override
    public void onResult(RoomListParser result) {
        // Any exception thrown while preparing or handling the request ends here.
        try {
            NewSectionActivity.PendingRequest req = activity.prepareRequest(activity.cataId, cataId, callback);
            req.onResult(result);
        } catch (Exception ignored) {
        }
    }
}
