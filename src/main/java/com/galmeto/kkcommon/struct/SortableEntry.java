/*
 * Holds a labelled entry with a parent id and orders entries by sortKey, so sorting a list of them
 * puts the smallest key first.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * A list entry (a city) with its sort key (id), its parent's id and its label.
 */
public class SortableEntry implements Comparable<SortableEntry>, Serializable {

    private static final long serialVersionUID = 1L;

    public int sortKey;
    public int parent;
    public String label;

    public SortableEntry(int sortKey, int parent, String label) {
        this.sortKey = sortKey;
        this.parent = parent;
        this.label = label;
    }

    /** Orders by ascending sort key (id). */
    @Override
    public int compareTo(SortableEntry another) {
        // Compares instead of subtracting, since one key minus another can overflow int when the
        // keys are far apart.
        return sortKey < another.sortKey ? -1 : (sortKey == another.sortKey ? 0 : 1);
    }
}
