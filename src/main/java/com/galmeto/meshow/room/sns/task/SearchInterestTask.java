/*
 * Runs a paged search. The text, page number and page size go into SnsUrlBuilder.getSearchPageUrl,
 * and a new RoomListParser2 reads each reply. It uses the same request code and parser as
 * SearchUserTask, which builds its address from the text alone through getSearchUrl.
 */
package com.galmeto.meshow.room.sns.task;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 分页的模糊搜索结果（FuncTag 10002008，带 pageNum、pageCount）。
 */
public class SearchInterestTask extends HttpTask<RoomListParser2> {

    private final String fuzzyString;

    /**
     * Not adjusted here: the value given to the constructor is the value sent to the URL builder.
     */
    private final int pageNum;

    /**
     * The number of results asked for in this one request. Like pageNum, it is passed on
     * unchecked.
     */
    private final int pageCount;

    public SearchInterestTask(Context context, TaskCallback callback, String fuzzyString, int pageNum, int pageCount) {
        super(context, callback);
        this.fuzzyString = fuzzyString;
        this.pageNum = pageNum;
        this.pageCount = pageCount;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getSearchPageUrl(fuzzyString, pageNum, pageCount);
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
