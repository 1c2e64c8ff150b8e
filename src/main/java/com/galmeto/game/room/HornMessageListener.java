/*
 * Handles taps on a horn marquee item, using the record's timestamp field as the target room id
 * and choosing among three outcomes: a toast for an invalid id, a toast for the current room, or a
 * confirm dialog whose buttons are HornConfirmListener and HornCancelListener.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import com.galmeto.game.room.bang.vert.HornMarquee;
import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;

class HornMessageListener implements HornMarquee.OnHornClickListener {
    final BaseRoomFragment room;

    HornMessageListener(BaseRoomFragment room) {
        this.room = room;
    }

    /**
     * 喇叭滚屏点击事件
     */
    @Override
    public void onHornClick(SimpleRecord record) {
        // Example: a timestamp of 0 or below shows the not-exists toast, one equal to
        // room.getRoomTime() shows the current-room toast, and any other value opens the dialog.
        final long roomId = record.timestamp;
        if (roomId <= 0) {
            CommonUtils.showShortToast(room.getRoom(), room.getResString(R.string.kk_room_not_exists));
        } else if (roomId != room.getRoomTime()) {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(room.getRoom());
            builder.setTitle(ResourceUtils.getAppName());
            builder.setMessage(room.formatString(R.string.kk_room_horn_to_room,
                    new Object[]{room.getRoomInfo().getRoomName()}));
            builder.setPositiveButton(R.string.kk_in, new HornConfirmListener(this, roomId, record));
            builder.setNegativeButton(R.string.kk_cancel, new HornCancelListener(this));
            builder.create().show();
        } else {
            CommonUtils.showShortToastRes(room.getRoom(), R.string.kk_room_current);
        }
    }
}
