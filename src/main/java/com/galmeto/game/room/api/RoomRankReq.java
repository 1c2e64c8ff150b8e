/*
 * An HttpTask that fetches RequestUrls.roomMembersUrl for a user id, page and page size, parses
 * the reply with a new RankListParser and requires login.
 */
package com.galmeto.game.room.api;

import com.galmeto.game.room.parser.RankListParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

public class RoomRankReq extends HttpTask {

    private long userId;
    private int size;
    private int page;

    @Override
    public BaseParser createResult() {
        return createResponse();
    }

    /**
     * Arguments arrive as size, page, userId, but the URL builder takes userId, page, size.
     */
    public RoomRankReq(TaskCallback<RankListParser> listener,int size, int page,long userId) {
        super(listener);
        this.size = size;
        this.page = page;
        this.userId = userId;
    }

    public String getUrl() {
        return RequestUrls.roomMembersUrl(userId,page,size);
    }

    public RankListParser createResponse() {
        return new RankListParser();
    }

    @Override
    public int getRequestCode() {
        return 80010010;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
