/*
 * Click listener whose only action is dismissing room.player, which must be non-null when the
 * click arrives.
 */
package com.galmeto.game.room;

import android.view.View;

class RoomPopupDismissListener implements View.OnClickListener {
    final BaseRoomFragment room;

    RoomPopupDismissListener(BaseRoomFragment room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.player.dismiss();
    }
}
