/*
 * Fetches the grouped channel list. The only input is a CdnState, which SnsUrlBuilder.getTopicUrl
 * turns into the URL, and a ChannelParser reads the reply. The instance holds nothing else, so two
 * tasks with the same state ask for the same URL.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.ChannelParser;
import com.galmeto.meshow.room.struct.CataCdnType;

/**
 * 首页的频道分组（FuncTag 55000004）。
 */
public class ChannelListRequest extends HttpTask<ChannelParser> {

    /**
     * Stored as given; a null state is passed straight to getTopicUrl.
     */
    private final CataCdnType.CdnState cdnState;

    public ChannelListRequest(TaskCallback<ChannelParser> callback, CataCdnType.CdnState cdnState) {
        super(callback);
        this.cdnState = cdnState;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getTopicUrl(cdnState);
    }

    @Override
    public int getRequestCode() {
        return 55000004;
    }

    @Override
    public ChannelParser createResult() {
        return new ChannelParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
