/*
 * Handles a click on the gift marquee's horn by offering to jump to the room carried by the
 * marquee item currently on screen. The item's key is treated as a room id. A positive key that
 * differs from roomId opens a confirm dialog: its positive button, HornConfirmListener2, receives
 * the item, and its negative button is CancelListener. A positive key equal to roomId only shows a
 * current-room toast, and a key of zero or below shows a room-not-exists toast.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;

class HornClickListener2 implements View.OnClickListener {
    final AbstractRoomFragment owner;

    HornClickListener2(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.giftMarquee != null) {
            MarqueeItem item = owner.giftMarquee.getFlyWayMarqueeCurItem();
            // Returns without any feedback when no item is showing or the fragment refuses to send
            // a horn.
            if (item == null || !owner.canSendHorn()) {
                return;
            }
            if (item.getKey() > 0L) {
                if (item.getKey().longValue() != owner.roomId) {
                    CustomDialog.AlertDialogBuilder dialog = new CustomDialog.AlertDialogBuilder(
                            owner.getRoom());
                    dialog.setTitle(ResourceUtils.getAppName());
                    // Without owner info, the dialog falls back to a message that contains no
                    // name.
                    if (owner.roomOwnerInfo != null) {
                        String nickname = owner.roomOwnerInfo
                                .getThumbnail();
                        dialog.setMessage(owner.formatString(
                                R.string.kk_room_horn_to_room,
                                new Object[]{nickname}));
                    } else {
                        dialog.setMessage(owner
                                .getResString(R.string.kk_room_horn_to_room_noname));
                    }
                    dialog.setPositiveButton(R.string.kk_in,
                            new HornConfirmListener2(this, item));

                    dialog.setNegativeButton(R.string.kk_cancel,
                            new CancelListener(this));
                    dialog.create().show();
                } else {
                    CommonUtils
                            .showShortToastRes(owner.getRoom(), R.string.kk_room_current);
                }
            } else {
                CommonUtils.showShortToast(owner.getRoom(),
                        owner.getResString(R.string.kk_room_not_exists));
            }
        }
    }
}
