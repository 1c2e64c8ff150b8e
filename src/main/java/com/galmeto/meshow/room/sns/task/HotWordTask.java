/*
 * Fetches words for the search page. The address comes from SnsUrlBuilder.getSettingsUrl with no
 * arguments, and the Context and callback go to HttpTask. Each reply is parsed into a new
 * HotWordParser.
 */
package com.galmeto.meshow.room.sns.task;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.HotWordParser;

/**
 * 取搜索页的热词（FuncTag 20000405）。
 */
public class HotWordTask extends HttpTask<HotWordParser> {

    /**
     * The callback is a raw TaskCallback, so the compiler does not check that it accepts a
     * HotWordParser.
     */
    public HotWordTask(Context context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getSettingsUrl();
    }

    @Override
    public int getRequestCode() {
        return 20000405;
    }

    @Override
    public HotWordParser createResult() {
        return new HotWordParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
