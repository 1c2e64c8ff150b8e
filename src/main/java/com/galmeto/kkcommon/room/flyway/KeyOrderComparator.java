/*
 * Orders map entries by the integer value of each key's text, ascending; RankFlayItem sorts its
 * highlight spans by start offset with it.
 */
package com.galmeto.kkcommon.room.flyway;

import java.util.Comparator;
import java.util.Map;

class KeyOrderComparator implements Comparator {

    final RankFlayItem item;

    KeyOrderComparator(RankFlayItem rankFlayItem) {
        item = rankFlayItem;
    }

    public int compare(Object o1, Object o2) {

        return compareByKey((Map.Entry) o1, (Map.Entry) o2);
    }


    /**
     * A key whose text is not an integer makes parseInt throw NumberFormatException; equal keys
     * give 0.
     */
    public int compareByKey(Map.Entry o1, Map.Entry o2) {

        return Integer.parseInt(o1.getKey().toString()) < Integer.parseInt(o2.getKey().toString()) ? -1 : (Integer.parseInt(o1.getKey().toString()) == Integer
                .parseInt(o2.getKey().toString()) ? 0 : 1);
    }
}
