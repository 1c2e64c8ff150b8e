/*
 * Builds the task that posts a comment on a news item. userId, newsId and content are fixed at
 * construction and all go into the URL built by SnsUrlBuilder.getNewsReplyUrl, and a new
 * AddNewsCommentParser reads the reply. Success codes pass through a hook: getSuccessCodes
 * delegates to getResultCodes, which by default returns HttpTask's own codes.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.AddNewsCommentParser;

/**
 * 评论一条动态（FuncTag 20006005）。
 */
public class BaseAddCommentRequest extends HttpTask<AddNewsCommentParser> {

    private final long userId;

    private final long newsId;

    private final String content;

    /**
     * The callback is a raw TaskCallback, so its parser type is not checked at compile time.
     */
    public BaseAddCommentRequest(Context context, long userId, long newsId, String content, TaskCallback callback) {
        super(context, callback);
        this.userId = userId;
        this.newsId = newsId;
        this.content = content;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getNewsReplyUrl(userId, newsId, content);
    }

    @Override
    public int getRequestCode() {
        return 20006005;
    }

    @Override
    public AddNewsCommentParser createResult() {
        return new AddNewsCommentParser();
    }

    /**
     * 算作成功的返回码，子类可加上别的码。
     */
    public int[] getResultCodes() {
        // The super call reaches HttpTask's list directly. Calling the overridden getSuccessCodes
        // here would bounce back into this method and recurse without end.
        return super.getSuccessCodes();
    }

    @Override
    public int[] getSuccessCodes() {
        // A subclass that overrides getResultCodes changes what counts as success without touching
        // this method.
        return getResultCodes();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
