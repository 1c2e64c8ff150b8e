/*
 * Searches by a single text. fuzzyString goes to SnsUrlBuilder.getSearchUrl without paging values,
 * and the reply fills a new RoomListParser2. SearchInterestTask uses the same request code and
 * parser but adds a page number and size.
 */
package com.galmeto.meshow.room.sns.task;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 按昵称或 id 模糊搜索用户和房间（FuncTag 10002008）。
 */
public class SearchUserTask extends HttpTask<RoomListParser2> {

    private final String fuzzyString;

    /**
     * The callback is a raw TaskCallback, so the compiler does not check that it accepts a
     * RoomListParser2.
     */
    public SearchUserTask(Context context, TaskCallback callback, String fuzzyString) {
        super(context, callback);
        this.fuzzyString = fuzzyString;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getSearchUrl(fuzzyString);
    }

    @Override
    public int getRequestCode() {
        return 10002008;
    }

    @Override
    public RoomListParser2 createResult() {
        return new RoomListParser2();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
