/*
 * Handles the city room list result for HomeDataManager. On code 0 it hands the rooms to the view
 * and resets the load state. Otherwise it logs the code and reports one step to the load counter.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser;
import com.galmeto.kkcommon.util.LogUtils2;

class CityCallback implements TaskCallback<RoomListParser> {
    final HomeDataManager owner;

    CityCallback(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RoomListParser parser) {
        int rc = parser.getResultCode();
        if (rc == 0) {
            // A null room list skips the view call, but the load state is still reset.
            if (parser.getRoomList() != null && owner.view != null) {
                owner.view.onCities(parser.getRoomList());
            }
            owner.resetLoad();
        } else {
            LogUtils2.error(HomeDataManager.TAG, "get city failed rc = " + rc);
            if (owner.loadCallback != null) {
                owner.loadCallback.onStepDone(true);
            }
        }
    }
}
