/*
 * Public fields only, read and written directly. Numbers default to 0 and strings to null.
 */
package com.galmeto.meshow.room.struct;

/**
 * 消息盒子里的一条活动消息：标题、内容、图片、活动链接和阅读状态。
 */
public class ActivityItem {
    public long id;
    public long time;
    public long et;
    public int readState;
    public String title;
    public String message;
    public String imageUrl;
    public String topMobileUrl;
    public String url;
}
