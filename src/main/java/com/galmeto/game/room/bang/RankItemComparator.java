/*
 * Orders room members against a rank group: members missing from the group come first, members in
 * it follow by ascending index, and sortIndex breaks ties. Example: absent A against B with index
 * 2 gives -1, so A leads; indices 5 and 2 give 3, so B leads.
 */
package com.galmeto.game.room.bang;

import com.galmeto.game.room.model.IndexedRoomItem;
import com.galmeto.game.room.model.RoomGroup;
import com.galmeto.kkcommon.struct.RoomMember;

import java.util.Comparator;

class RankItemComparator implements Comparator<RoomMember> {

    RankItemComparator(RankDataManager manager, RoomGroup data) {
        this.manager = manager;
        this.group = data;
    }

    final RoomGroup group;

    final RankDataManager manager;

    @Override
    public int compare(RoomMember lhs, RoomMember rhs) {
        return compareMembers(lhs, rhs);
    }

    public int compareMembers(RoomMember lhs, RoomMember rhs) {
        // Each comparison scans the group twice, once per member.
        IndexedRoomItem le = manager.findRankItem(group, lhs.getUserId());
        IndexedRoomItem re = manager.findRankItem(group, rhs.getUserId());
        if (le == null) {
            if (re != null) {
                return -1;
            } else {
                return lhs.sortIndex - rhs.sortIndex;
            }
        }
        if (re == null) {
            return 1;
        }
        int compare = le.getIndex() - re.getIndex();
        if (compare == 0) {
            compare = lhs.sortIndex - rhs.sortIndex;
        }
        return compare;
    }
}
