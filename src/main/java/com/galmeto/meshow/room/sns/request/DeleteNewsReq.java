/*
 * Builds the task that deletes a news item by its id. getUrl gives newsId to
 * SnsUrlBuilder.getCommentDeleteUrl and a TagCodeParser reads the reply. The task takes only a
 * Context, with no callback.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 删除自己的一条动态（FuncTag 20006019）。
 */
public class DeleteNewsReq extends HttpTask<BaseParser> {

    private final long newsId;

    public DeleteNewsReq(Context context, long newsId) {
        super(context);
        this.newsId = newsId;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getCommentDeleteUrl(newsId);
    }

    @Override
    public int getRequestCode() {
        return 20006019;
    }

    @Override
    public BaseParser createResult() {
        // buildParams supplies the result parser, so a subclass that overrides it changes what
        // reads the reply.
        return buildParams();
    }

    public BaseParser buildParams() {
        return new TagCodeParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
