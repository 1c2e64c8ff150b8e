/*
 * Fetches the hot comments with no parameters. The URL comes from SnsUrlBuilder.getCommentListUrl
 * and a HotCommentParser reads the reply. With no state of its own, every instance makes the same
 * request.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.HotCommentParser;

/**
 * 热门评论（FuncTag 20006020）。
 */
public class HotCommentRequest extends HttpTask<HotCommentParser> {

    /**
     * Only a callback is taken; no Context is passed to the base class.
     */
    public HotCommentRequest(TaskCallback<HotCommentParser> callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getCommentListUrl();
    }

    @Override
    public int getRequestCode() {
        return 20006020;
    }

    @Override
    public HotCommentParser createResult() {
        return new HotCommentParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
