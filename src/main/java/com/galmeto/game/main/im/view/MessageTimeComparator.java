/*
 * Orders messages by their TIM timestamps, ascending, for sortMessages.
 */
package com.galmeto.game.main.im.view;

import com.galmeto.bangim.message.Message2;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {

    final ImDetailAdapter adapter;

    MessageTimeComparator(ImDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((Message2) o1, (Message2) o2);
    }

    public int compareByTime(Message2 left, Message2 right)
    {
        // If either message or its timMessage is null, the pair compares as equal, so such entries
        // keep no defined order against the rest.
        if (left != null && right != null && left.timMessage != null && right.timMessage != null) {
            long d = left.timMessage.timestamp() - right.timMessage.timestamp();
            return (int)d;
        } else {
            return 0;
        }
    }
}
