/*
 * Fetches a user's numbered IDs. The userId given at construction is the only input;
 * SnsUrlBuilder.getUserStatUrl turns it into the URL and a LuckIdParser reads the reply.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.LuckIdParser;

/**
 * 用户的靓号列表（FuncTag 10005052）。
 */
public class LuckIdRequest extends HttpTask<LuckIdParser> {

    private final long userId;

    public LuckIdRequest(Context context, long userId, TaskCallback<LuckIdParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // The URL comes from getUserStatUrl, so a change to that builder method changes this
        // request too.
        return SnsUrlBuilder.getUserStatUrl(userId);
    }

    @Override
    public int getRequestCode() {
        return 10005052;
    }

    @Override
    public LuckIdParser createResult() {
        return new LuckIdParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
