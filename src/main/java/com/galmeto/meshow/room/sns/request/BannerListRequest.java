/*
 * Fetches the banners for one location type, which is passed to SnsUrlBuilder.getBannerUrl; unlike
 * the other requests here, it is built without a Context.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.BannerListParser;

/**
 * 热门页的横幅列表（FuncTag 50002002）。
 */
public class BannerListRequest extends HttpTask<BannerListParser> {

    /**
     * 热门页横幅的位置。
     */
    public static final int DEFAULT_TYPE = 2;

    private final int locationType;

    public BannerListRequest(TaskCallback<BannerListParser> callback, int locationType) {
        super(callback);
        // The caller picks the location; DEFAULT_TYPE is one value it can pass.
        this.locationType = locationType;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getBannerUrl(locationType);
    }

    @Override
    public int getRequestCode() {
        return 50002002;
    }

    @Override
    public BannerListParser createResult() {
        // A new parser for every request, so results from two fetches never share state.
        return new BannerListParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
