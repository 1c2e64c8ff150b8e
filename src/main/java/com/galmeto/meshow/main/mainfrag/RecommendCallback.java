/*
 * Handles the recommend result for HomeDataManager. On code 0 it passes the list and its size to
 * the view and resets the load state. Otherwise it logs the code, reports zero rooms with a null
 * list, and notifies the load counter.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.util.LogUtils2;

class RecommendCallback implements TaskCallback<RoomListParser2> {
    final HomeDataManager owner;

    RecommendCallback(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RoomListParser2 parser) {
        int rc = parser.getResultCode();
        if (rc == 0) {
            if (owner.view != null) {
                // The count is the size of the returned list, for example 14 when the full page
                // requested by loadAll comes back.
                owner.view.onRecommendRooms(parser.getRoomList().size(), parser.getRoomList());
            }
            owner.resetLoad();
        } else {
            LogUtils2.error(HomeDataManager.TAG, "get recommend failed rc = " + rc);
            if (owner.view != null) {
                owner.view.onRecommendRooms(0, null);
            }
            if (owner.loadCallback != null) {
                owner.loadCallback.onStepDone(true);
            }
        }
    }
}
