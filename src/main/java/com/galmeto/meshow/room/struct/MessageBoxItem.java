/*
 * Public-field holder for one interaction message, with no methods and no defaults beyond Java's
 * zero, false and null.
 */
package com.galmeto.meshow.room.struct;

/**
 * 消息盒子里的一条互动消息（评论、回复、点赞）：发送人、内容、所属动态和阅读状态。
 */
public class MessageBoxItem {
    public long id;
    public long time;
    public int readState;
    public int type;
    public String nickname;
    public int gender;
    public String portraitPath128;
    public String avatarUrl;
    public long userId;
    public long target;
    public long roomId;
    public long relatedId;
    public String content;
    public String comment;
    public long commentId;
    public long newsId;
    public String attachment;
}
