/*
 * Fetches a user's medals using SnsUrlBuilder.getMedalUrl and reads the reply with a
 * RoomMedalListParser. MedalRequest sends the same request code and URL but parses with
 * MedalParser, so the two differ only in the parser and in whether a Context reaches the base
 * class.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.RoomMedalListParser;

/**
 * 用户的勋章列表（FuncTag 10005065）。
 */
public class MedalListRequest extends HttpTask<RoomMedalListParser> {

    private final long userId;

    /**
     * No Context is taken, and the callback comes before userId.
     */
    public MedalListRequest(TaskCallback<RoomMedalListParser> callback, long userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getMedalUrl(userId);
    }

    @Override
    public int getRequestCode() {
        return 10005065;
    }

    @Override
    public RoomMedalListParser createResult() {
        return new RoomMedalListParser();
    }

    /** Asked with the signed-in user's token: the result comes back on the main thread, where its medal views are filled. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
