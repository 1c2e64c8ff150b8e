package com.galmeto.meshow.room.struct;

/**
 * 消息盒子里的一条系统通知：标题、描述、图片、时间和阅读状态。
 */
public class NoticeItem {
    public long id;
    public long msgTime;
    public long time;
    public int isNew;
    public int readFlag;
    public int readState;
    public int type;
    public String title;
    public String describe;
    public String content;
    public String nickname;
    public String img;
    public String imageUrl;
}
