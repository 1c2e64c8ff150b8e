/*
 * Requests a page of rooms. start and count go to SnsUrlBuilder.getRecordListUrl. The reply is
 * read by a new RecommendRoomParser, not the RoomListParser2 that the other room-list requests
 * use, so callbacks for this class must take RecommendRoomParser.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RecommendRoomParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 我关注的主播的房间（FuncTag 55000001）。
 */
public class UserRelativeRoomsRequest extends HttpTask<RecommendRoomParser> {

    /**
     * Both paging values are kept as given and are read only when getUrl builds the address.
     */
    private final int start;

    private final int count;

    public UserRelativeRoomsRequest(TaskCallback<RecommendRoomParser> callback, int start, int count) {
        super(callback);
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getRecordListUrl(start, count);
    }

    @Override
    public int getRequestCode() {
        return 55000001;
    }

    @Override
    public RecommendRoomParser createResult() {
        return new RecommendRoomParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
