/*
 * Requests a page of rooms for one section. The first constructor converts a StreamInfo.CdnState
 * into the CataCdnType.CdnState that the second constructor stores. getUrl passes type, start,
 * count and that state to SnsUrlBuilder.getCdnOrApiUrl, so the state helps choose the address.
 * Responses go into a new RoomListParser2.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.struct.StreamInfo;

/**
 * 热门直播的房间列表（FuncTag 55000003）。
 */
public class RoomListRequest extends HttpTask<RoomListParser2> {

    private final int type;

    /**
     * May be null, because a null StreamInfo state stays null instead of being converted.
     */
    private final CataCdnType.CdnState cdnState;

    private final int start;

    private final int count;

    public RoomListRequest(TaskCallback<RoomListParser2> callback, int type, StreamInfo.CdnState cdnState, int start, int count) {
        // The ternary keeps toCataState from being called on null. A bare null argument matches
        // both constructors and will not compile, so cast it to one of the two CdnState types.
        this(callback, type, cdnState == null ? null : cdnState.toCataState(), start, count);
    }

    public RoomListRequest(TaskCallback<RoomListParser2> callback, int type, CataCdnType.CdnState cdnState, int start, int count) {
        super(callback);
        this.type = type;
        this.cdnState = cdnState;
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getCdnOrApiUrl(type, start, count, cdnState);
    }

    @Override
    public int getRequestCode() {
        return 55000003;
    }

    @Override
    public RoomListParser2 createResult() {
        return new RoomListParser2();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
