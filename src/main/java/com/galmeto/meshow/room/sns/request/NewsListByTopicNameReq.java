/*
 * Searches news by topic name. sortType, topicName, start and count go in that order to
 * SnsUrlBuilder.getTopicSearchUrl, and a NewsListParser reads the reply, as in the request by
 * topic id. Success codes pass through getResponseCodes, so a subclass can add codes without
 * overriding getSuccessCodes.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser;

/**
 * 按话题名搜动态列表（FuncTag 20006024）。
 */
public class NewsListByTopicNameReq extends HttpTask<NewsListParser> {

    private final int sortType;

    /**
     * Passed to the URL builder as given; an empty or null name is not caught here.
     */
    private final String topicName;

    private final int start;

    private final int count;

    public NewsListByTopicNameReq(Context context, int sortType, String topicName, int start, int count, TaskCallback callback) {
        super(context, callback);
        this.sortType = sortType;
        this.topicName = topicName;
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getTopicSearchUrl(sortType, topicName, start, count);
    }

    @Override
    public int getRequestCode() {
        return 20006024;
    }

    @Override
    public NewsListParser createResult() {
        return new NewsListParser();
    }

    /**
     * 算作成功的返回码，子类可加上别的码。
     */
    public int[] getResponseCodes() {
        // Must stay a super call: calling getSuccessCodes would go back to this method and recurse
        // forever.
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
