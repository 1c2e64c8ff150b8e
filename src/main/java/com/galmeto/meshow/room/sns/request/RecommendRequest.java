/*
 * Fetches one page of rooms. The constructor keeps the callback and the paging window. getUrl
 * turns start and count into the address through SnsUrlBuilder.getLogListUrl. createResult gives
 * the HttpTask base a new RoomListParser2 for each response.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 推荐房间列表（FuncTag 55000002）。
 */
public class RecommendRequest extends HttpTask<RoomListParser2> {

    /**
     * The first item of the page. It goes into the URL unchanged, and nothing here checks its
     * range.
     */
    private final int start;

    private final int count;

    public RecommendRequest(TaskCallback<RoomListParser2> callback, int start, int count) {
        super(callback);
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getLogListUrl(start, count);
    }

    @Override
    public int getRequestCode() {
        return 55000002;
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
