package com.galmeto.kkcommon.struct;

/**
 * Item record. ratio and scale are float fractions of the animation size.
 */
public class ItemInfo {
    public int id;

    public String name;        //坐骑名

    public String description;

    public String imageUrl;        //坐骑图片地址

    public int count;        //剩余坐骑数量

    public boolean enabled;        //该坐骑是否可装备.true 表示坐骑可用, false 表示坐骑不可装备

    public int type;

    public int index;

    public float ratio;       //动画宽度占比

    public float scale;       //动画长度占比

    /**
     * Layer order for the item.
     */
    public int order;         //道具层级


    // sticker (tietu) items: title, icons, position and alignment on the picture
    public String title;
    public int iconRes;
    public int largeIconRes;
    public float positionX;
    public float positionY;
    public int horizontalAlign;
    public int verticalAlign;
    public boolean selected;

    /** Seconds the item lasts (sunshine items, consume timer threshold). */
    public long seconds;
}
