/*
 * Loads the medal list of one room. roomId is the only input and becomes the address through
 * SnsUrlBuilder.getMedalUrl. A new RoomMedalListParser receives the response. This request takes
 * no Context, only the callback.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.RoomMedalListParser;

/**
 * 房间的荣誉勋章（FuncTag 10005065）。
 */
public class RoomHonorListRequest extends HttpTask<RoomMedalListParser> {

    private final long roomId;

    public RoomHonorListRequest(TaskCallback<RoomMedalListParser> callback, long roomId) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getMedalUrl(roomId);
    }

    @Override
    public int getRequestCode() {
        return 10005065;
    }

    @Override
    public RoomMedalListParser createResult() {
        // Each call builds a new parser, so two results never share one object.
        return new RoomMedalListParser();
    }

    /** The result comes back on the main thread, where the room's honor panel fills its list. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
