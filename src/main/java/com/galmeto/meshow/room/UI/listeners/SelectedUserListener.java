/*
 * Stores the result of member.copy() as micSelected, the recipient that GiftSendListener and
 * GiftComboListener read later.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.poplayout.GiftPopLayout;

class SelectedUserListener implements GiftPopLayout.OnUserSelectedListener {
    final /* synthetic */ AbstractRoomFragment activity;

    SelectedUserListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onUserSelected(RoomMember member) {
        activity.micSelected = member.copy();
    }
}
