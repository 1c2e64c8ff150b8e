/*
 * Runnable posted by updateMember for a non-null member. It refreshes that member in memberList
 * and removes the member from giftRank, but only while giftRank exists and ChatRoom's popup panel
 * is showing a UserListPanel.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.struct.RoomMember;

class RankMemberUpdateTask implements Runnable {

    final RoomTopBarController owner;
    final RoomMember member;

    RankMemberUpdateTask(RoomTopBarController controller, RoomMember target) {
        this.owner = controller;
        this.member = target;
    }

    @Override
    public void run() {
        owner.memberList.refreshMember(member);
        if (owner.giftRank != null && ((ChatRoom) owner.context).getPopupPanel().isShowing()
                && ((ChatRoom) owner.context).getPopupPanel().getContent() instanceof UserListPanel) {
            owner.giftRank.removeUser(member);
        }
    }
}
