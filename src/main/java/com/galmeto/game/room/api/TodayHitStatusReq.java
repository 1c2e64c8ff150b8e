/*
 * An HttpTask for one user id whose URL comes from RequestUrls.getRoomMemberUrl; the reply goes to
 * a new HitStatusParser and login is required.
 */
package com.galmeto.game.room.api;

import com.galmeto.game.request.RequestUrls;
import com.galmeto.game.room.parser.HitStatusParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class TodayHitStatusReq extends HttpTask {
    private long userId;

    @Override
    public BaseParser createResult() {
        // Hands back the fresh HitStatusParser that createResponse builds on each call.
        return createResponse();
    }

    public TodayHitStatusReq(TaskCallback<HitStatusParser> listener, long userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // The URL is built once for the log message and again for the return value.
        LogUtils2.info("TodayHasBeenHitReq","Url =" + RequestUrls.getRoomMemberUrl(userId));
        return RequestUrls.getRoomMemberUrl(userId);
    }

    public HitStatusParser createResponse() {
        return new HitStatusParser();
    }

    @Override
    public int getRequestCode() {
        return 80014004;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
