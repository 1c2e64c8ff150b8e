/*
 * Fetches a slice of hot topics. start and count pass to SnsUrlBuilder.getCommentTypeUrl and a
 * TopicListParser reads the reply. Both fields are final, so loading more takes a new task.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.TopicListParser;

/**
 * 热门话题列表（FuncTag 20006021）。
 */
public class HotTopicListRequest extends HttpTask<TopicListParser> {

    private final int start;

    private final int count;

    /**
     * The callback comes first, then start and count.
     */
    public HotTopicListRequest(TaskCallback<TopicListParser> callback, int start, int count) {
        super(callback);
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getCommentTypeUrl(start, count);
    }

    @Override
    public int getRequestCode() {
        return 20006021;
    }

    @Override
    public TopicListParser createResult() {
        return new TopicListParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
