/*
 * Plain holder for one gift ticket's ids and how many remain.
 */
package com.galmeto.meshow.room.struct;

/**
 * 礼物券：券 id、用户券 id 和剩余张数。
 */
public class GiftTicket {
    public long ticketId;
    public long utId;
    public int remainCount;
}
