/*
 * Dialog button callback that dismisses the dialog and then passes the hosting room and its room
 * id to CommonUtils.gotoPayment.
 */
package com.galmeto.game.room;

import android.content.DialogInterface;

import com.galmeto.kkcommon.util.CommonUtils;

class ExitRoomListener implements DialogInterface.OnClickListener{
    final BaseRoomFragment room;
    ExitRoomListener(BaseRoomFragment room){
        this.room=room;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtils.gotoPayment(room.getRoom(),room.roomId);
    }
}
