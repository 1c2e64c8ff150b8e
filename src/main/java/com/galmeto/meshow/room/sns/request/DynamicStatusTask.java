/*
 * Asks for the review state of published news. The ids arrive as one preformatted String and go
 * unchanged to SnsUrlBuilder.getNewsIdsUrl, and a NewsStateParser reads the reply. OwnNewsRequest
 * builds the same URL, request code and parser.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;

/**
 * 查询已发布动态的审核状态（FuncTag 20006025）。
 */
public class DynamicStatusTask extends HttpTask<NewsStateParser> {

    /**
     * Joining several ids into this one string is the caller's job; this class neither splits nor
     * checks it.
     */
    private final String newsIds;

    public DynamicStatusTask(Context context, String newsIds, TaskCallback<NewsStateParser> callback) {
        super(context, callback);
        this.newsIds = newsIds;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getNewsIdsUrl(newsIds);
    }

    @Override
    public int getRequestCode() {
        return 20006025;
    }

    @Override
    public NewsStateParser createResult() {
        return new NewsStateParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
