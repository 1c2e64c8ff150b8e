package com.galmeto.kkcommon.struct;

/**
 * A list entry with a sort key.
 */
public class SortableEntry {

    public String sortKey;

    public int label;

}

