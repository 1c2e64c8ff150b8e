/*
 * Pairs a long commentId with its string content as public fields.
 */
package com.galmeto.meshow.struct;

/**
 * One hot comment (topic tag): its id and text.
 */
public class SimpleInfo {

    public long commentId;

    public String content;
}
