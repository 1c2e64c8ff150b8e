package com.galmeto.kkcommon.struct;

/**
 * A list entry (a city) with its sort key (id), its parent's id and its label.
 */
public class SortableEntry {

    public int sortKey;
    public int parent;
    public String label;

    public SortableEntry(int sortKey, int parent, String label) {
        this.sortKey = sortKey;
        this.parent = parent;
        this.label = label;
    }
}
