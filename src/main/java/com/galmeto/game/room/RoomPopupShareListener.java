/*
 * Click listener that dismisses room.player and then calls CommonUtils.gotoLoginWithRoom with the
 * hosting room and its room id.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class RoomPopupShareListener implements View.OnClickListener {
    final BaseRoomFragment room;

    RoomPopupShareListener(BaseRoomFragment room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.player.dismiss();
        CommonUtils.gotoLoginWithRoom(room.getRoom(), room.roomId);
    }
}
