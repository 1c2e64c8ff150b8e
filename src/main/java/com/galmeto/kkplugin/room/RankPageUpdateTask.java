/*
 * Runnable posted by updateRankPage for one page of the room's member list. The first page (start
 * index 0) is also added to memberList. Each page, minus the room owner's entry, goes to giftRank
 * with its start and end indexes and the total user and guest counts. That happens only while
 * ChatRoom's popup panel is showing a UserListPanel.
 */
package com.galmeto.kkplugin.room;

import java.util.ArrayList;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.kkcommon.struct.RoomMember;

class RankPageUpdateTask implements Runnable {

    final RoomTopBarController owner;
    final MemberListParser pageResult;

    RankPageUpdateTask(RoomTopBarController controller, MemberListParser result) {
        this.owner = controller;
        this.pageResult = result;
    }

    @Override
    public void run() {
        int totalUserCount = pageResult.getUserCount();
        int totalGuestCount = pageResult.getGuestCount();
        ArrayList<RoomMember> users = pageResult.getMembers();

        // The copy keeps the parser's list intact when the owner's entry is removed below.
        ArrayList<RoomMember> clonedUsers = (ArrayList<RoomMember>) users.clone();

        if (clonedUsers != null) {
            if (pageResult.getStartIndex() == 0) {
                owner.memberList.addMembers(clonedUsers);
            }
            // the room owner is not listed in the panel
            for (int i = 0; i < clonedUsers.size(); i++) {
                if (clonedUsers.get(i).getUserId() == owner.roomId) {
                    clonedUsers.remove(i);
                    break;
                }
            }
            // Pages that arrive while the popup is closed or showing other content never reach
            // giftRank; only a first page has reached memberList.
            if (((ChatRoom) owner.context).getPopupPanel().isShowing()
                    && ((ChatRoom) owner.context).getPopupPanel().getContent() instanceof UserListPanel) {
                owner.giftRank.updateUserList(clonedUsers, pageResult.getStartIndex(), pageResult.getEndIndex(),
                        totalUserCount, totalGuestCount);
            }
        }
    }
}
