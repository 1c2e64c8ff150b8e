/*
 * Runnable posted by updateRankList. It copies the parser's fan list and hands the copy to
 * memberList. It then removes the room owner's entry and, if rankPanel has been built, gives it
 * the result as its rank list.
 */
package com.galmeto.kkplugin.room;

import java.util.ArrayList;

import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.kkcommon.struct.RoomMember;

class RankListUpdateTask implements Runnable {

    final RoomTopBarController owner;
    final FansRankParser listResult;

    RankListUpdateTask(RoomTopBarController controller, FansRankParser result) {
        this.owner = controller;
        this.listResult = result;
    }

    @Override
    public void run() {
        ArrayList<RoomMember> fans = listResult.getFans();
        // Working on a shallow copy leaves the parser's own list unchanged when an entry is
        // removed below.
        ArrayList<RoomMember> clonedFans = (ArrayList<RoomMember>) fans.clone();
        if (clonedFans != null) {
            owner.memberList.setMembers(clonedFans);

            // the room owner is not listed in the panel
            for (int i = 0; i < clonedFans.size(); i++) {
                if (clonedFans.get(i).getUserId() == owner.roomId) {
                    clonedFans.remove(i);
                    break;
                }
            }

            if (owner.rankPanel != null) {
                owner.rankPanel.setRankList(clonedFans);
            }
        }
    }
}
