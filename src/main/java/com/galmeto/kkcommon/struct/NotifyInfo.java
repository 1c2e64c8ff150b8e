/*
 * Serializable notification record with public fields only. It holds a type and a gotos value, a
 * user id, message and description texts, sender id, nickname and portrait, room mode, source and
 * stream settings, topic and dynamic ids, and private-message content, time, room and sender.
 * toString prints all twenty-five fields in the order they are declared.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class NotifyInfo implements Serializable {

    /**
     * The fixed serialVersionUID lets instances serialized earlier still be read after compatible
     * field changes. Changing the value makes those old streams fail to deserialize.
     */
    private static final long serialVersionUID = 3613140133050069963L;

    /**
     * 动态类型
     */
    public String type;
    public String gotos;
    /**
     * 加载信息对应用户id
     */
    public long userId;
    public String msg;

    public int versioncode;
    public String feature;
    public String url;
    public String description;
    public String title;

    public long fromId;
    public String fromNick;
    public String portrait;
    public long to;
    public int roomMode;
    public int roomSource;
    public int streamType;
    public long topicId;
    public long dynamicId;
    public String topicName;

    /**
     * 私信消息内容
     */
    public String content;
    /**
     * 私信消息时间
     */
    public long imStamp;
    /**
     * 私信房间名
     */
    public String imRoomName;
    /**
     * 私信房间id
     */
    public long roomId;
    public long imFrom;
    public String imFromNick;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare. A null string
        // therefore shows as 'null' and an empty one as ''.
        return "NotifyInfo{"
                + "type='" + type + '\''
                + ", gotos='" + gotos + '\''
                + ", userId=" + userId
                + ", msg='" + msg + '\''
                + ", versioncode=" + versioncode
                + ", feature='" + feature + '\''
                + ", url='" + url + '\''
                + ", description='" + description + '\''
                + ", title='" + title + '\''
                + ", fromId=" + fromId
                + ", fromNick='" + fromNick + '\''
                + ", portrait='" + portrait + '\''
                + ", to=" + to
                + ", roomMode=" + roomMode
                + ", roomSource=" + roomSource
                + ", streamType=" + streamType
                + ", topicId=" + topicId
                + ", dynamicId=" + dynamicId
                + ", topicName='" + topicName + '\''
                + ", content='" + content + '\''
                + ", imStamp=" + imStamp
                + ", imRoomName='" + imRoomName + '\''
                + ", roomId=" + roomId
                + ", imFrom=" + imFrom
                + ", imFromNick='" + imFromNick + '\''
                + '}';
    }
}
