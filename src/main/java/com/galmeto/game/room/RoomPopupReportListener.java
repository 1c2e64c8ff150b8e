/*
 * Click listener that dismisses room.player and then calls CommonUtils.gotoRegister with the
 * hosting room and its room id.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class RoomPopupReportListener implements View.OnClickListener {
    final BaseRoomFragment room;

    RoomPopupReportListener(BaseRoomFragment room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.player.dismiss();
        CommonUtils.gotoRegister(room.getRoom(), room.roomId);
    }
}
