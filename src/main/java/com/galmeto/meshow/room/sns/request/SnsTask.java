/*
 * Sends a request about one comment without a callback, so only the Context goes to HttpTask.
 * commentId becomes the address through SnsUrlBuilder.getCommentDeleteUrl, and the reply is read
 * by a TagCodeParser.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 删除一条评论（FuncTag 20006019）。
 */
public class SnsTask extends HttpTask<BaseParser> {

    private final long commentId;

    public SnsTask(Context context, long commentId) {
        super(context);
        this.commentId = commentId;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getCommentDeleteUrl(commentId);
    }

    @Override
    public int getRequestCode() {
        return 20006019;
    }

    @Override
    public BaseParser createResult() {
        // The parser is declared as BaseParser, so code reading the result sees only BaseParser's
        // members unless it casts.
        return new TagCodeParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
