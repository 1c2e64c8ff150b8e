/*
 * Forwards a tap on a member's name to the layout's name click listener, passing the nickname,
 * user id, stealth flag and the member itself. With no listener set, the tap does nothing.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomMember;

class MemberNameClickListener implements View.OnClickListener {
    final RoomMember member;
    final com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter;

    MemberNameClickListener(com.galmeto.meshow.room.UI.MeShowRoomMemLayout.MemberAdapter adapter, RoomMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.layout.nameClickListener != null)
            adapter.layout.nameClickListener.onNameClick(member.getNickName(), member.getUserId(), member.isStealth(), member);
    }
}
