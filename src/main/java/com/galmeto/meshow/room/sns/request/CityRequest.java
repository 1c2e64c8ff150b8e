/*
 * Fetches the rooms for a city. city, start, count and the CDN state go to
 * SnsUrlBuilder.getCityListUrl, and a RoomListParser that is given the same count reads the reply.
 * count is used twice, once in the URL and once to set up the parser.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.RoomListParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.struct.CataCdnType;

/**
 * 同城的房间列表（FuncTag 20010401）。
 */
public class CityRequest extends HttpTask<RoomListParser> {

    private final String city;

    private final CataCdnType.CdnState cdnState;

    private final int start;

    private final int count;

    public CityRequest(TaskCallback<RoomListParser> callback, String city, CataCdnType.CdnState cdnState, int start, int count) {
        super(callback);
        this.city = city;
        this.cdnState = cdnState;
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getCityListUrl(city, start, count, cdnState);
    }

    @Override
    public int getRequestCode() {
        return 20010401;
    }

    @Override
    public RoomListParser createResult() {
        // Passing count ties the parser to the size that was asked for: a task built with count 20
        // both requests 20 and hands 20 to the parser.
        return new RoomListParser(count);
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
