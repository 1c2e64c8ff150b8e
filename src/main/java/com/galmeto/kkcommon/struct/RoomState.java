/*
 * Holds a room's counting state as plain fields with no logic; every field stays 0 until a parser
 * sets it, and only produceCount is a long.
 */
package com.galmeto.kkcommon.struct;

/**
 * The state of a room as the socket reports it (10010391, the consume timer's current item): the
 * current item (a), the item counted towards (b) and the last one reached (c), the seconds counted
 * (d), 1 in e when nothing can be counted; what is produced and not yet taken, and the index of the
 * last item reached.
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
