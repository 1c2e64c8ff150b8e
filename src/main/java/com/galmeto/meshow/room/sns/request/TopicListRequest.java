/*
 * Loads a page of topics. Unlike most requests here, the constructor takes start and count before
 * the callback. getUrl passes both to SnsUrlBuilder.getCommentPageUrl, and each reply fills a new
 * TopicCommentParser.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.TopicCommentParser;

/**
 * 发动态时推荐的话题（FuncTag 20006022）。
 */
public class TopicListRequest extends HttpTask<TopicCommentParser> {

    /**
     * Both paging values go into the URL unchecked, so a count of 0 or a negative start reaches
     * the URL builder exactly as given.
     */
    private final int start;

    private final int count;

    public TopicListRequest(int start, int count, TaskCallback<TopicCommentParser> callback) {
        super(callback);
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getCommentPageUrl(start, count);
    }

    @Override
    public int getRequestCode() {
        return 20006022;
    }

    @Override
    public TopicCommentParser createResult() {
        return new TopicCommentParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
