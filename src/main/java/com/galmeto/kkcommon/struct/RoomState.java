package com.galmeto.kkcommon.struct;

/**
 * The state of a room as the socket reports it.
 */
public class RoomState {

    public int e;

    public int b;

    public int c;

    public int a;

    public int d;

    public long produceCount;

    public int currentIndex;

}

