/*
 * An HttpTask whose URL comes from RoomUrlBuilder.getCataPageUrl with a type, room id, tag id and
 * StreamMode source; replies are parsed by a new RoomListParser2 and login is required. equals and
 * hashCode extend the HttpTask versions with these four fields, so two requests match only when
 * the superclass agrees and all four fields agree.
 */
package com.galmeto.game.room.api;

import com.galmeto.game.room.model.StreamModes;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.RoomListParser2;

public class RoomEnterReq extends HttpTask {
    private int roomId;
    private int tagId;
    private int type;
    private StreamModes.StreamMode source;

    /**
     * Parameter order here (type, source, roomId, tagId) differs from the URL builder's order
     * (type, roomId, tagId, source).
     */
    public RoomEnterReq(TaskCallback<RoomListParser2> listener, int type, StreamModes.StreamMode source, int roomId, int tagId) {
        super(listener);
        this.type = type;
        this.source = source;
        this.roomId = roomId;
        this.tagId = tagId;
    }

    @Override
    public String getUrl() {
        return RoomUrlBuilder.getCataPageUrl(type,roomId,tagId,source);
    }

    @Override
    public BaseParser createResult() {
        return new RoomListParser2();
    }

    @Override
    public int getRequestCode() {
        return 20010302;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The superclass check keeps whatever equality HttpTask itself defines before the fields
        // are compared.
        if (!super.equals(o)) return false;

        RoomEnterReq that = (RoomEnterReq) o;

        if (roomId != that.roomId) return false;
        if (tagId != that.tagId) return false;
        if (type != that.type) return false;
        // source is compared with ==, by reference.
        return source == that.source;

    }

    @Override
    public int hashCode() {
        // A null source adds 0; with super hash 1, roomId 2, tagId 3, type 4: 1*31+2=33,
        // 33*31+3=1026, 1026*31+4=31810, 31810*31+0=986110.
        int result = super.hashCode();
        result = 31 * result + roomId;
        result = 31 * result + tagId;
        result = 31 * result + type;
        result = 31 * result + (source != null ? source.hashCode() : 0);
        return result;
    }
}
