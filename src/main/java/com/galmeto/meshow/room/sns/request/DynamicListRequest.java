/*
 * Fetches a slice of the news of followed users. start and count are fixed at construction and
 * passed to SnsUrlBuilder.getFavoriteListUrl, and a NewsListParser2 reads the reply. Both fields
 * are final, so each further slice needs a new task with a new start.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser2;

/**
 * 关注的人的动态列表（FuncTag 20000406）。
 */
public class DynamicListRequest extends HttpTask<NewsListParser2> {

    private final int start;

    private final int count;

    /**
     * start and count come before the callback here, unlike requests in this package that take the
     * callback first.
     */
    public DynamicListRequest(int start, int count, TaskCallback<NewsListParser2> callback) {
        super(callback);
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getFavoriteListUrl(start, count);
    }

    @Override
    public int getRequestCode() {
        return 20000406;
    }

    @Override
    public NewsListParser2 createResult() {
        return new NewsListParser2();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
