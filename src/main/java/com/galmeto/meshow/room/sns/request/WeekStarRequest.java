/*
 * Takes nothing but a callback. Every instance builds the same address from
 * SnsUrlBuilder.getUserSessionUrl, and each reply is parsed into a new WeeklyGiftParser that is
 * passed to that callback.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.WeeklyGiftParser;

/**
 * 本周礼物之星（FuncTag 10002011）。
 */
public class WeekStarRequest extends HttpTask<WeeklyGiftParser> {

    public WeekStarRequest(TaskCallback<WeeklyGiftParser> callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getUserSessionUrl();
    }

    @Override
    public int getRequestCode() {
        return 10002011;
    }

    @Override
    public WeeklyGiftParser createResult() {
        return new WeeklyGiftParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
