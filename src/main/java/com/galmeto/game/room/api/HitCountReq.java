/*
 * An HttpTask that requests the URL built by RequestUrls.getRoomEnterUrl for one user id, parses
 * the reply with a fresh RankingParser and requires login.
 */
package com.galmeto.game.room.api;

import com.galmeto.game.request.RequestUrls;
import com.galmeto.game.room.parser.RankingParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class HitCountReq extends HttpTask {
    private long userId;

    @Override
    public BaseParser createResult() {
        return createResponse();
    }

    public HitCountReq(TaskCallback<RankingParser> listener, long userId) {
        super(listener);

        this.userId = userId;
    }

    public String getUrl() {
        // The URL is built twice, once for this log line and once for the return value.
        LogUtils2.info("HitReq","url = " + RequestUrls.getRoomEnterUrl(userId));
        return RequestUrls.getRoomEnterUrl(userId);
    }

    public RankingParser createResponse() {
        return new RankingParser();
    }

    @Override
    public int getRequestCode() {
        return 80014001;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
