/*
 * Public-field holder for one notice; readFlag keeps the read state as an int.
 */
package com.galmeto.meshow.room.struct;

/**
 * 消息盒子里的一条系统通知：标题、描述、图片、时间和阅读状态。
 */
public class NoticeItem {
    public long id;
    public long time;
    public int readFlag;
    public int type;
    public String title;
    public String content;
    public String nickname;
    public String imageUrl;
}
