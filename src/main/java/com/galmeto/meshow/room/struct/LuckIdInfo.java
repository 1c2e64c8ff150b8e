/*
 * Extends PropItem with fields for each kind of prop; only the group that matches category is
 * expected to be filled, and the rest stay at zero, false or null. The constructor copies category
 * into the inherited propType, so PropItem.compareTo sorts these by category as well.
 */
package com.galmeto.meshow.room.struct;

/**
 * 一个道具（靓号、座驾、勋章、券等），category 为道具类别（构造时给出，即 propType）。
 * 靓号用 luckId 与价格、续费字段，座驾用 carId/ucId，勋章用 medal*，券用 ticketId。
 */
public class LuckIdInfo extends PropItem {

    public int category;

    public long id;
    public String name;
    public String fileName;
    public long userId;
    public long ownerId;
    public int ownership;
    public int count;
    public int period;
    public int periodCount;
    public boolean canBuy;
    public boolean canRenew;

    // 靓号
    public int luckId;
    public int newIdType;
    public int luckIconType;
    public int luckIdIsLight;
    public int luckNewIdType;
    public String backIcon;
    public long luckPrice;
    public long xiubiPrice;

    // 座驾（carId 和 ucId 在 PropItem 里）
    public long carGoodsId;

    // 勋章
    public long medalId;
    public String medalName;
    public String medalImage;
    public int medalType;

    // 券
    public int ticketId;

    public LuckIdInfo(int category) {
        this.category = category;
        // Keeping propType equal to category is what lets a mixed PropItem list sort by type;
        // assigning category later does not update propType.
        this.propType = category;
    }

    public int getLuckId() {
        return luckId;
    }
}
