/*
 * Sorts Message2 items ascending by TIM timestamp by subtracting the timestamps and narrowing the
 * result to int. Example: timestamps 100 and 105 give -5, so the first message sorts earlier.
 */
package com.galmeto.bangim.app.common.view;

import com.galmeto.bangim.message.Message2;

import java.util.Comparator;

class TimestampComparator implements Comparator {
    final BaseMessageAdapter adapter;

    TimestampComparator(BaseMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTimestamp((Message2) o1, (Message2) o2);
    }

    public int compareTimestamp(Message2 o1, Message2 o2) {
        return (int) (o1.timMessage.timestamp() - o2.timMessage.timestamp());
    }
}
