/*
 * Holds just a user id and a count, both public longs.
 */
package com.galmeto.kkcommon.struct;

/**
 * A message shown in the room marquee.
 */
public class MarqueeMessage {

    public long userId;

    public long count;

}

