/*
 * A singleton that merges stat events into one held PendingStat. The first push stores the stat,
 * and later pushes only add to its per-index counts until pop hands out a copy and empties the
 * slot. PendingStatFactory builds a PendingStat from a StatData.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.exception.NotInitializedException;
import com.galmeto.kkcommon.net.data.StatData;

import java.util.HashMap;

/**
 * Holds at most one pending stat. init must run before get, or get throws NotInitializedException.
 */
public class PendingStatQueue {
    private static PendingStatQueue instance;
    PendingStat queue;

    public static void init() {
        // Calling init again replaces the instance and drops any stat it was holding.
        instance = new PendingStatQueue();
    }
    
    PendingStatQueue () {
    }
    
    public static PendingStatQueue get () {
        if (instance == null)
            throw new NotInitializedException(
                    "init()", PendingStatQueue.class);
        return instance;
    }
    
    public static void reset() {
        // After reset, get throws until init runs again.
        instance = null;
    }

    public void push(PendingStat timer) {
        synchronized (PendingStatQueue.class) {
            if (queue == null) {
                queue = timer;
            } else {
                // Only the index of a later stat is recorded; its name, type and total are
                // dropped. Pushing stats with indexes 2, 2 and 3 leaves counts {2=2, 3=1}.
                queue.increment(timer.index);
            }
        }
    }

    public PendingStat pop() {
        // Call only when hasPending is true, because the held stat is read without a null check.
        // The shallow clone shares its counts map with the stat it was copied from.
        PendingStat timer = queue.copy();
        queue = null;
        return timer;
    }

    public boolean hasPending() {
        return queue != null;
    }

    public static class PendingStatFactory {
        public static PendingStat create(StatData message) {
            return new PendingStatQueue.PendingStat(message.getName(), message.type,
                    message.getTotal(), message.getIndex());
        }
    }

    public static class PendingStat implements Cloneable {
        public String name;
        public int type;
        public int index;
        public long total;
        public HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public PendingStat(String name, int type, long total, int index) {
            this.name = name;
            this.type = type;
            this.index = index;
            // total holds the per-index share under long division: total 10 with index 4 stores 2.
            // index must be non-zero.
            this.total = total / index;
            counts = new HashMap<Integer, Integer>();
            // The constructing index counts once, so a new stat starts with counts {index=1}.
            increment(index);
        }

        public void increment(int index) {
            int count = 1;
            // A missing key starts at 1, and an existing key is raised by one.
            if (counts.containsKey(index)) {
                count = counts.get(index) + 1;
            }
            counts.put(index, count);
        }

        public PendingStat copy() {
            PendingStat stat = null;
            try {
                stat = (PendingStat) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return stat;
        }
    }
}
