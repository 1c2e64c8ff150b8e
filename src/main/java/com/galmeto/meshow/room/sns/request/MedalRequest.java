/*
 * Fetches the medals a user wears and does not wear. userId goes to SnsUrlBuilder.getMedalUrl and
 * a MedalParser reads the reply. The URL and request code match MedalListRequest, so choosing
 * between the two picks only the parser and whether a Context is passed.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.MedalParser;

/**
 * 用户佩戴和未佩戴的勋章（FuncTag 10005065）。
 */
public class MedalRequest extends HttpTask<MedalParser> {

    private final long userId;

    /**
     * The order is Context, callback, then userId, unlike MedalListRequest, which takes the
     * callback first and no Context.
     */
    public MedalRequest(Context context, TaskCallback<MedalParser> callback, long userId) {
        super(context, callback);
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
    public MedalParser createResult() {
        return new MedalParser();
    }

    /** Asked with the signed-in user's token: the result comes back on the main thread, where its medal views are filled. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
