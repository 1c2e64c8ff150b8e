/*
 * Public-field holder for one card prop and the base class of LuckIdInfo; its natural order
 * depends on propType alone.
 */
package com.galmeto.meshow.room.struct;

/**
 * 名片上显示的一个道具（靓号、座驾、勋章、券）：类型、图片、价格、剩余时间和使用状态。
 */
public class PropItem implements Comparable<PropItem> {
    public int propId;
    /** 座驾：座驾 id，和用户拥有的这辆座驾的 id（ucId，大于 0 时为自己的座驾）。 */
    public long carId;
    public long ucId;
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

    /** 名片按道具类型排列。 */
    @Override
    public int compareTo(PropItem other) {
        // Ascending propType, with equal types giving 0 so a stable sort keeps their incoming
        // order; comparing instead of subtracting avoids int overflow with large or negative
        // types.
        return propType < other.propType ? -1 : (propType == other.propType ? 0 : 1);
    }
}
