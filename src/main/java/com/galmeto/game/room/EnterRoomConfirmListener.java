/*
 * Handles the positive button of the room-switch dialog built by HornItemClickListener: it
 * dismisses the dialog, then enters the target room through a network-checked call that carries
 * the marquee item's type, its weight and a fixed source label.
 */
package com.galmeto.game.room;

import android.content.DialogInterface;

import com.galmeto.kkcommon.util.CommonUtils;

class EnterRoomConfirmListener implements android.content.DialogInterface.OnClickListener {
    EnterRoomConfirmListener(HornItemClickListener parentListener, long roomId, com.galmeto.kkcommon.room.flyway.MarqueeItem item){
        this.parentListener = parentListener;
        this.roomId = roomId;
        this.item = item;
    }

    final HornItemClickListener parentListener;
    final long roomId;
    final com.galmeto.kkcommon.room.flyway.MarqueeItem item;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtils.enterRoomWithNetCheck(parentListener.roomActivity.getRoom(), roomId, item.getType(), item.getWeight(), "kktv.Runway");
    }
}
