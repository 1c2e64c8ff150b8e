/*
 * Positive-button callback for the horn jump dialog: it enters the target room through
 * CommonUtils.enterRoomWithNetCheck, passing the horn record's level and rank with the fixed
 * source tag "kktv.Horn".
 */
package com.galmeto.game.room;

import android.content.DialogInterface;

import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.CommonUtils;

class HornConfirmListener implements DialogInterface.OnClickListener {
    final HornMessageListener listener;
    final long roomId;
    final SimpleRecord horn;

    HornConfirmListener(HornMessageListener listener, long roomId, SimpleRecord horn) {
        this.listener = listener;
        this.roomId = roomId;
        this.horn = horn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.enterRoomWithNetCheck(listener.room.getRoom(), roomId, horn.level, horn.rank, "kktv.Horn");
    }
}
