/*
 * Handles a tap on the marquee by reading its current item, whose key is the target room id. Keys
 * of 0 or less are ignored, and a key equal to this room shows a toast. Any other key opens a
 * confirm dialog whose positive button hands the id and the item to EnterRoomConfirmListener.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;

class HornItemClickListener implements android.view.View.OnClickListener {
    HornItemClickListener(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onClick(View v) {
        MarqueeItem flyWayMarqueeCurItem = roomActivity.marqueeView.getFlyWayMarqueeCurItem();

        // With no current item, the tap does nothing.
        if (flyWayMarqueeCurItem != null) {

            long toRoomId = flyWayMarqueeCurItem.getKey();

            if (toRoomId > 0) {
                if (roomActivity.roomId != toRoomId) {
                    CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(roomActivity.getRoom());
                    builder.setTitle(ResourceUtils.getAppName());
                    // The name shown comes from this fragment's roomInfo, not from the marquee
                    // item; without roomInfo, a message with no name is used.
                    if (roomActivity.roomInfo != null)
                        builder.setMessage(roomActivity.formatString(R.string.kk_room_horn_to_room, roomActivity.roomInfo.getNickName()));
                    else
                        builder.setMessage(roomActivity.getResString(R.string.kk_room_horn_to_room_noname));

                    builder.setPositiveButton(R.string.kk_in, new EnterRoomConfirmListener(this, toRoomId, flyWayMarqueeCurItem));
                    builder.setNegativeButton(roomActivity.getResString(R.string.kk_cancel), null);

                    builder.create().show();
                } else {
                    CommonUtils.showShortToastRes(roomActivity.getRoom(), R.string.kk_room_current);
                }
            }
        }

    }
}
