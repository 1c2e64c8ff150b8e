/*
 * Fetches hot news by page. page and count go to SnsUrlBuilder.getFavoriteDetailUrl and a
 * NewsPageParser reads the reply. It takes a page value where the other list requests take start,
 * so callers must not pass an offset here.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.NewsPageParser;

/**
 * 热门动态分页（FuncTag 20000403）。
 */
public class NewsPageRequest extends HttpTask<NewsPageParser> {

    private final int page;

    private final int count;

    /**
     * page and count come before the callback, and no Context is passed.
     */
    public NewsPageRequest(int page, int count, TaskCallback<NewsPageParser> callback) {
        super(callback);
        this.page = page;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getFavoriteDetailUrl(page, count);
    }

    @Override
    public int getRequestCode() {
        return 20000403;
    }

    @Override
    public NewsPageParser createResult() {
        return new NewsPageParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
