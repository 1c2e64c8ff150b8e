/*
 * Fetches a gift ranking list. type, start and count go to SnsUrlBuilder.getRankListUrl and a
 * WeekGiftTopThreeRankingParser reads the reply. All fields are final, so another slice or type
 * takes a new task.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.WeekGiftTopThreeRankingParser;

/**
 * 礼物周星排行（FuncTag 10002073）。
 */
public class RankListRequest extends HttpTask<WeekGiftTopThreeRankingParser> {

    private final int type;

    private final int start;

    private final int count;

    /**
     * type, start and count are all ints, so their order is not checked by the compiler.
     */
    public RankListRequest(Context context, int type, int start, int count, TaskCallback<WeekGiftTopThreeRankingParser> callback) {
        super(context, callback);
        this.type = type;
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getRankListUrl(type, start, count);
    }

    /** The rank lists are filled straight into their views, so the answer comes on the main thread. */
    @Override
    public boolean needsLogin() {
        // Returns true for every instance, whatever type, start and count it was built with.
        return true;
    }

    @Override
    public int getRequestCode() {
        return 10002073;
    }

    @Override
    public WeekGiftTopThreeRankingParser createResult() {
        return new WeekGiftTopThreeRankingParser();
    }
}
