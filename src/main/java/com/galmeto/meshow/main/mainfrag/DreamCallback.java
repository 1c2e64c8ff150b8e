/*
 * Handles the dream category result for HomeDataManager. On code 0 it passes the rooms and title
 * to the view and resets the load state. Otherwise it logs the code and reports one step to the
 * load counter.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.util.LogUtils2;

class DreamCallback implements TaskCallback<RoomListParser2> {
    final HomeDataManager owner;

    DreamCallback(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RoomListParser2 parser) {
        int rc = parser.getResultCode();
        if (rc == 0) {
            if (parser.getRoomList() != null && owner.view != null) {
                // The id passed on is the one the manager read from config when it was built.
                owner.view.onDreamRooms(parser.getRoomList(), parser.getTitleName(), owner.dreamId);
            }
            owner.resetLoad();
        } else {
            LogUtils2.error(HomeDataManager.TAG, "get dream failed rc = " + rc);
            if (owner.loadCallback != null) {
                owner.loadCallback.onStepDone(true);
            }
        }
    }
}
