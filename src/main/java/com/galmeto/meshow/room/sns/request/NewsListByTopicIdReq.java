/*
 * Fetches a slice of the news under one topic id. sortType, topicId, start and count go in that
 * order to SnsUrlBuilder.getTopicListUrl, and a NewsListParser reads the reply. Success codes pass
 * through getResponseCodes, a hook that by default returns HttpTask's codes.
 * NewsListByTopicNameReq has the same shape but takes a topic name.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser;

/**
 * 按话题 id 取动态列表（FuncTag 20006023）。
 */
public class NewsListByTopicIdReq extends HttpTask<NewsListParser> {

    private final int sortType;

    private final long topicId;

    private final int start;

    private final int count;

    /**
     * sortType, start and count are all ints, so passing them in the wrong order still compiles.
     * The callback is raw.
     */
    public NewsListByTopicIdReq(Context context, int sortType, long topicId, int start, int count, TaskCallback callback) {
        super(context, callback);
        this.sortType = sortType;
        this.topicId = topicId;
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getTopicListUrl(sortType, topicId, start, count);
    }

    @Override
    public int getRequestCode() {
        return 20006023;
    }

    @Override
    public NewsListParser createResult() {
        return new NewsListParser();
    }

    /**
     * 算作成功的返回码，子类可加上别的码。
     */
    public int[] getResponseCodes() {
        // super avoids looping through the getSuccessCodes override below, which calls back into
        // this method.
        return super.getSuccessCodes();
    }

    @Override
    public int[] getSuccessCodes() {
        return getResponseCodes();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
