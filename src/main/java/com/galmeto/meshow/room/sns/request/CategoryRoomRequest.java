/*
 * Fetches the rooms of one category. cataId, start, count and the CDN state are stored at
 * construction and forwarded to SnsUrlBuilder.getCataListUrl, and a RoomListParser2 reads the
 * list. All fields are final, so asking for another slice takes a new task with a new start.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.struct.CataCdnType;

/**
 * 一个分类下的房间列表（FuncTag 20010302）。
 */
public class CategoryRoomRequest extends HttpTask<RoomListParser2> {

    private final int cataId;

    private final CataCdnType.CdnState cdnState;

    private final int start;

    private final int count;

    public CategoryRoomRequest(TaskCallback<RoomListParser2> callback, int cataId, CataCdnType.CdnState cdnState, int start, int count) {
        super(callback);
        this.cataId = cataId;
        this.cdnState = cdnState;
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        // The last argument is always false for this request; what it selects is decided inside
        // getCataListUrl.
        return SnsUrlBuilder.getCataListUrl(cataId, start, count, cdnState, false);
    }

    @Override
    public int getRequestCode() {
        return 20010302;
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
