/*
 * Sorts news records so that selected records come before unselected ones, and newer records come
 * before older ones within each group.
 */
package com.galmeto.meshow.news;

import java.util.Comparator;

import com.galmeto.kkcommon.struct.BaseRecord;

class ConversationComparator implements Comparator {
    final NewsAdapter fragment;

    ConversationComparator(NewsAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((BaseRecord) lhs, (BaseRecord) rhs);
    }

    public int compareItems(BaseRecord o1, BaseRecord o2) {
        if (o1.selected && !o2.selected) {
            return -1;
        } else if (!o1.selected && o2.selected) {
            return 1;
        }
        if (o1.time == o2.time) {
            return 0;
        }
        // Larger time sorts first: with neither selected, time 200 against time 100 returns -1. A
        // selected record with time 50 still comes before both.
        return o1.time > o2.time ? -1 : 1;
    }
}
