/*
 * Fetches one page of a user's posts. userId, start and count go into
 * SnsUrlBuilder.getNewsPagedUrl, and each reply fills a new ActorNewsParser. UserNewsRequest
 * builds the same URL with the same request code; this class differs by taking a typed
 * TaskCallback<ActorNewsParser>.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.ActorNewsParser;

/**
 * 一个用户的动态分页（FuncTag 20006004）。
 */
public class UserNewsListRequest extends HttpTask<ActorNewsParser> {

    private final long userId;

    /**
     * The fields are final and are read only in getUrl, so asking for another page means building
     * a new request object.
     */
    private final int start;

    private final int count;

    public UserNewsListRequest(Context context, long userId, int start, int count, TaskCallback<ActorNewsParser> callback) {
        super(context, callback);
        this.userId = userId;
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getNewsPagedUrl(userId, start, count);
    }

    @Override
    public int getRequestCode() {
        return 20006004;
    }

    @Override
    public ActorNewsParser createResult() {
        return new ActorNewsParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
