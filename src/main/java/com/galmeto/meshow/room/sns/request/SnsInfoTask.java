/*
 * Fetches a count from SnsUrlBuilder.getMsgCountUrl. That address takes no arguments, so the task
 * holds only the Context and callback it passes to HttpTask. Each reply is parsed into a new
 * LastReadTimeParser.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.LastReadTimeParser;

/**
 * 未读消息数（FuncTag 50006105）。
 */
public class SnsInfoTask extends HttpTask<LastReadTimeParser> {

    public SnsInfoTask(Context context, TaskCallback<LastReadTimeParser> callback) {
        super(context, callback);
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getMsgCountUrl();
    }

    @Override
    public int getRequestCode() {
        return 50006105;
    }

    @Override
    public LastReadTimeParser createResult() {
        return new LastReadTimeParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
