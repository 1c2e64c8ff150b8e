/*
 * Public fields with no methods, so values are read and written directly. Fields that are never
 * set stay null or 0.
 */
package com.galmeto.meshow.room.struct;

/**
 * 房间活动详情：图标、链接、颜色、排名和差额。
 */
public class ActivityInfo {
    public String activityIcon;
    public String androidIcon;
    public String activityUrl;
    public String backgroundRgb;
    public String textRgb;
    public String statisticUnit;
    public int giftId;
    public int order;
    public int totalCount;
    public int diffCount;
    public int familyOrder;
    public int familyTotalCount;
    public int familyDiffCount;
    public int roomShowType;
}
