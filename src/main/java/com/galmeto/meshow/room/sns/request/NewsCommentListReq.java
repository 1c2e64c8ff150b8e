/*
 * Fetches a slice of the comments on one news item. newsId, start and count go to
 * SnsUrlBuilder.getNewsCommentListUrl and a CommentListParser reads the reply. The return codes
 * that count as success are routed through getResponseCodes, so a subclass can widen that set
 * without overriding getSuccessCodes.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.CommentListParser;

/**
 * 一条动态的评论列表（FuncTag 20006007）。
 */
public class NewsCommentListReq extends HttpTask<CommentListParser> {

    private final long newsId;

    private final int start;

    private final int count;

    /**
     * The callback is a raw TaskCallback, so its parser type is not checked.
     */
    public NewsCommentListReq(Context context, long newsId, int start, int count, TaskCallback callback) {
        super(context, callback);
        this.newsId = newsId;
        this.start = start;
        this.count = count;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getNewsCommentListUrl(newsId, start, count);
    }

    @Override
    public int getRequestCode() {
        return 20006007;
    }

    @Override
    public CommentListParser createResult() {
        return new CommentListParser();
    }

    /**
     * 算作成功的返回码，子类可加上别的码。
     */
    public int[] getResponseCodes() {
        // super reaches HttpTask's list directly. Calling getSuccessCodes here would bounce back
        // into getResponseCodes and recurse without end.
        return super.getSuccessCodes();
    }

    @Override
    public int[] getSuccessCodes() {
        return getResponseCodes();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
