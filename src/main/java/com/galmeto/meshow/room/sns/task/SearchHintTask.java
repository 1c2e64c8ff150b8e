/*
 * Turns typed text into a lookup request. The key is stored once and passed to
 * SnsUrlBuilder.getKeywordUrl when the address is built. The reply goes into a new
 * SearchInterestParser for the callback.
 */
package com.galmeto.meshow.room.sns.task;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestParser;

/**
 * 按输入的关键字取联想的用户（FuncTag 20000404）。
 */
public class SearchHintTask extends HttpTask<SearchInterestParser> {

    /**
     * Final, so new text needs a new task. Empty or null text reaches the URL builder unchecked.
     */
    private final String key;

    public SearchHintTask(Context context, TaskCallback callback, String key) {
        super(context, callback);
        this.key = key;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getKeywordUrl(key);
    }

    @Override
    public int getRequestCode() {
        return 20000404;
    }

    @Override
    public SearchInterestParser createResult() {
        return new SearchInterestParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
