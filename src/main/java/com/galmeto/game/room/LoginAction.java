/*
 * Tap check that, for a special user, shows the bind-phone layout and returns true; for anyone
 * else it does nothing and returns false.
 */
package com.galmeto.game.room;

import com.galmeto.kkcommon.util.CommonUtils;

class LoginAction implements BaseRoomFragment.TapCallback {
    LoginAction(GameRoomFragment roomActivity){
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public boolean handle() {
        boolean b = false;
        if (CommonUtils.isSpecialUser()) {
            roomActivity.showBindPhoneLayout();
            b = true;
        }

        return b;
    }
}
