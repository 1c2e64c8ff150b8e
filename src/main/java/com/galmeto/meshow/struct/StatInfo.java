/*
 * Holds one area's title, id, new-room count and total-room count, each with a getter and a
 * setter.
 */
package com.galmeto.meshow.struct;

/**
 * One area of the area list: its name, id, the new and the total number of rooms in it.
 */
public class StatInfo {

    private String title;
    private int priority;
    private int count;
    private int total;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Area id. */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Rooms new in this area. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        // Nothing here checks that count stays within total; both values are stored exactly as
        // given.
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
