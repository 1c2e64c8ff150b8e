package com.galmeto.meshow.room.struct;

/**
 * 名片上显示的一个道具（靓号、座驾、勋章、券）：类型、图片、价格、剩余时间和使用状态。
 */
public class PropItem implements Comparable<PropItem> {
    public int propId;
    /** 关联的道具/座驾 id；大于 0 时表示这是某个目标的附属道具。 */
    public long refId;
    /** 附属道具所属的目标 id。 */
    public long targetId;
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
        return propType < other.propType ? -1 : (propType == other.propType ? 0 : 1);
    }
}
