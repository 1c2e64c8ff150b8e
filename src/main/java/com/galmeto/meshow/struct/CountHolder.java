/*
 * Pairs a long total with an int count as public fields.
 */
package com.galmeto.meshow.struct;

/**
 * An id with a count, e.g. a post id and the user's like state on it.
 */
public class CountHolder {

    public long total;

    public int count;
}
