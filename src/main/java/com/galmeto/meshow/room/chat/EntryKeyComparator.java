/*
 * Orders integer-keyed map entries from the largest key to the smallest, so that the win summary
 * lists its highest keys first.
 */
package com.galmeto.meshow.room.chat;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator<Map.Entry<Integer, Integer>> {
    final WinTotalMessage owner;

    EntryKeyComparator(WinTotalMessage owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Map.Entry<Integer, Integer> left, Map.Entry<Integer, Integer> right) {
        // Returns right minus left, so keys 3 and 10 give 10 - 3 = 7, a positive result that
        // places 10 before 3.
        return right.getKey().intValue() - left.getKey().intValue();
    }
}
