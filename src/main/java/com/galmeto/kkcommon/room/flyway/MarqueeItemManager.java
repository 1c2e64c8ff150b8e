/*
 * Holds a process-wide, lazily created list of marquee items, with queue-style access at the head
 * and sorting by MarqueeItem.compareOrder.
 */
package com.galmeto.kkcommon.room.flyway;

import java.util.ArrayList;
import java.util.Collections;

public class MarqueeItemManager {
    static MarqueeItemManager instance;
    private ArrayList<MarqueeItem> items = new ArrayList<>();

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static MarqueeItemManager getInstance() {
        if (instance == null) {
            synchronized (MarqueeItemManager.class) {
                if (instance == null)
                    instance = new MarqueeItemManager();
            }
        }
        return instance;
    }

    public void addItem(MarqueeItem item) {
        items.add(item);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, unlike removeFirst, which returns null.
     */
    public MarqueeItem getFirst() {
        return items.get(0);
    }

    interface ItemVisitor {
        void visit(MarqueeItem item);
    }

    public MarqueeItem removeFirst() {
        return items.size() > 0 ? items.remove(0) : null;
    }

    /**
     * The visitor must not add or remove items, or the iterator throws
     * ConcurrentModificationException.
     */
    public void forEachItem(ItemVisitor vistor) {
        for (MarqueeItem i : items) {
            vistor.visit(i);
        }
    }

    public void sortItems() {
        Collections.sort(items);
    }

    public ArrayList<MarqueeItem> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
    }

    public int getItemCount() {
        return items.size();
    }
}
