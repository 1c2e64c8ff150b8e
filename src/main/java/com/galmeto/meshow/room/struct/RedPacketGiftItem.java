/*
 * Public-field holder with no constructor; price is for a single gift.
 */
package com.galmeto.meshow.room.struct;

/**
 * 可用来发红包的一种礼物：礼物 id、名称和单价。
 */
public class RedPacketGiftItem {
    public int giftId;
    public String giftName;
    public long price;
}
