/*
 * Tap check that shows the bind-phone layout and returns true when CommonUtils.isSpecialUser()
 * holds; otherwise it returns false and shows nothing.
 */
package com.galmeto.game.room;

import com.galmeto.kkcommon.util.CommonUtils;

class RoomNetworkCheck implements BaseRoomFragment.TapCallback {
    final BaseRoomFragment room;

    RoomNetworkCheck(BaseRoomFragment room) {
        this.room = room;
    }

    @Override
    public boolean handle() {
        if (CommonUtils.isSpecialUser()) {
            room.showBindPhoneLayout();
            return true;
        }

        return false;
    }
}
