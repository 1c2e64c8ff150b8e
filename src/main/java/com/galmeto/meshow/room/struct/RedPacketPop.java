package com.galmeto.meshow.room.struct;

/**
 * 房间里弹出的一个红包提示。
 */
public class RedPacketPop {
}
