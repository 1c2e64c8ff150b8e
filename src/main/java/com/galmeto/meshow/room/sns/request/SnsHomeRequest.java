/*
 * Takes no input besides the callback. Every instance gets the same address from
 * SnsUrlBuilder.getUserCollectUrl and parses the reply into a new SnsHomeParser, so instances
 * differ only in where the result goes.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.SnsHomeParser;

/**
 * 动态首页（推荐、热门动态、热门评论和话题）（FuncTag 20000402）。
 */
public class SnsHomeRequest extends HttpTask<SnsHomeParser> {

    public SnsHomeRequest(TaskCallback<SnsHomeParser> callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getUserCollectUrl();
    }

    @Override
    public int getRequestCode() {
        return 20000402;
    }

    @Override
    public SnsHomeParser createResult() {
        return new SnsHomeParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
