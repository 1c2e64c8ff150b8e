/*
 * Handles the revoke button on an admin row by asking for confirmation in a two-button dialog. The
 * confirm button hands the admin to RevokeAdminConfirmListener, and cancel has no listener.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;

class RevokeAdminClickListener implements View.OnClickListener {
    final AdminListPanel.AdminListAdapter adapter;

    RevokeAdminClickListener(AdminListPanel.AdminListAdapter behavior) {
        this.adapter = behavior;
    }

    @Override
    public void onClick(View v) {
        // The admin comes from the button's tag, which the adapter resets on every bind, so a
        // recycled row acts on the admin it currently shows.
        if (v.getTag() != null && v.getTag() instanceof RoomMember) {
            RoomMember admin = (RoomMember) v.getTag();
            String des = adapter.context.getString(R.string.kk_cancel_admin_confirm_des, admin.getNickName());
            RoomDialogUtil.showTwoButtonDialog(adapter.context, null, des,
                    adapter.context.getString(R.string.kk_cancel_admin_btn), new RevokeAdminConfirmListener(this, admin),
                    adapter.context.getString(R.string.kk_cancel), null, true);
        }
    }
}
