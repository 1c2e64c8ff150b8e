/*
 * Fetches the details of one news item. newsId goes to SnsUrlBuilder.getNewsCommentUrl and a
 * NewsParser reads the reply. The task has no start or count, so one task returns one item.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.NewsParser;

/**
 * 一条动态的详情（FuncTag 20006003）。
 */
public class NewsDetailRequest extends HttpTask<NewsParser> {

    private final long newsId;

    public NewsDetailRequest(Context context, long newsId, TaskCallback<NewsParser> callback) {
        super(context, callback);
        this.newsId = newsId;
    }

    @Override
    public String getUrl() {
        // The URL comes from getNewsCommentUrl, a different builder method from
        // getNewsCommentListUrl, which the comment list uses.
        return SnsUrlBuilder.getNewsCommentUrl(newsId);
    }

    @Override
    public int getRequestCode() {
        return 20006003;
    }

    @Override
    public NewsParser createResult() {
        return new NewsParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
