package com.galmeto.meshow.room.struct;

/**
 * 名片上显示的一个道具（靓号、座驾、勋章、券）：类型、图片、价格、剩余时间和使用状态。
 */
public class PropItem {
    public int propId;
    public int propType;
    public int idType;
    public int colorType;
    public String imageUrl;
    public long price;
    public long leftTime;
    public int days;
    public int state;
    public int useState;
    public int wearState;
    public int medalState;
    public boolean renewable;
    public int ticketType;
    public int ticketCount;
    public long timeLimit;
    public long startTime;
    public long endTime;
}
