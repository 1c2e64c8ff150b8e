/*
 * Opens the member info dialog for a tapped rank row, looking the member up by position in the
 * panel's adapter and passing the panel's userId, showAction and userActionHandler with it.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.struct.RoomMember;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    final RankListPanel owner;

    RankItemClickListener(RankListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomMember roomMember = owner.adapter.getRankItem(position);
        // getRankItem returns null for any position outside the current rows, so such taps do
        // nothing.
        if (roomMember != null) {
            RoomDialogUtil.showMemberInfoDialog(owner.context, roomMember.getUserId(), owner.userId, owner.showAction, roomMember, new RankItemActionForwarder(this), owner.userActionHandler);
        }
    }
}
