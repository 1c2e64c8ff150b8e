/*
 * An HttpTask that fetches the URL from RequestUrls.roomListUrl for a room id, page and page size,
 * parses the reply with a new RankListParser and requires login.
 */
package com.galmeto.game.room.api;

import com.galmeto.game.room.parser.RankListParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class RoomDetailReq extends HttpTask {

    private long roomId;
    private int size;
    private int page;

    @Override
    public BaseParser createResult() {
        // Each call returns a new parser instance through createResponse.
        return createResponse();
    }

    /**
     * Arguments arrive as size, page, roomId, while the URL builder takes roomId, page, size.
     */
    public RoomDetailReq(TaskCallback<RankListParser> listener, int size,int page,long roomId) {
        super(listener);
        this.roomId = roomId;
        this.size = size;
        this.page = page;
    }

    @Override
    public String getUrl() {
        return RequestUrls.roomListUrl(roomId,page,size);
    }

    public RankListParser createResponse() {
        return new RankListParser();
    }

    @Override
    public int getRequestCode() {
        return 80010009;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
