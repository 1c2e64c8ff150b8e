package com.galmeto.meshow.room.UI;

import com.galmeto.kkcommon.struct.RoomMember;

import java.util.Comparator;

/**member list sort method*/
    class MemberSortComparator implements Comparator {
        /**
         * Orders room members by sortIndex.
         */
        final com.galmeto.meshow.room.UI.MeShowRoomMemLayout layout;

        MemberSortComparator(com.galmeto.meshow.room.UI.MeShowRoomMemLayout layout) {
            this.layout = layout;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareBySortIndex((RoomMember)lhs, (RoomMember)rhs);
        }

        public int compareBySortIndex(RoomMember m1, RoomMember m2) {
            // Returns 1 when m1 has the larger sortIndex, -1 when smaller, 0 when equal.
            return m1.sortIndex > m2.sortIndex ? 1 : (m1.sortIndex < m2.sortIndex ? -1 : 0);
        }
    }
