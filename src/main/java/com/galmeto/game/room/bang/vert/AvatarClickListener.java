/*
 * Opens the member info dialog when a rank row's avatar is tapped, using the RoomMember that the
 * adapter stored as the avatar's tag during binding.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;

class AvatarClickListener implements View.OnClickListener {
    final RankListPanel.RankAdapter adapter;

    AvatarClickListener(RankListPanel.RankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // An avatar whose tag is not a RoomMember, for example one never bound with data, ignores
        // the tap.
        if (v.getTag() != null && v.getTag() instanceof RoomMember) {
            RoomDialogUtil.showMemberInfoDialog(adapter.context, ((RoomMember) v.getTag()).getUserId(), adapter.panel.userId,
                    adapter.panel.showAction, ((RoomMember) v.getTag()), new AvatarActionForwarder(this), adapter.panel.userActionHandler);
        }
    }
}
