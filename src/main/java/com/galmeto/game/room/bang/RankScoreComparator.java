/*
 * Sorts rank items by ascending index; sortRankItems applies it to the list rows. Example: indices
 * 3 and 7 give -4, so 3 comes first.
 */
package com.galmeto.game.room.bang;

import com.galmeto.game.room.model.IndexedRoomItem;

import java.util.Comparator;

class RankScoreComparator implements Comparator<IndexedRoomItem> {

    RankScoreComparator(RankDataManager manager) {
        this.manager = manager;
    }

    final RankDataManager manager;

    @Override
    public int compare(IndexedRoomItem lhs, IndexedRoomItem rhs) {

        return compareItems(lhs, rhs);
    }

    public int compareItems(IndexedRoomItem lhs, IndexedRoomItem rhs) {
        return lhs.getIndex() - rhs.getIndex();
    }
}
