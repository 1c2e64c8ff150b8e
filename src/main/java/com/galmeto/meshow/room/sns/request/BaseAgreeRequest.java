/*
 * Builds the task that likes a comment. The commentId given at construction is the only input;
 * SnsUrlBuilder.getCommentActionUrl turns it into the URL and an AddPraiseParser reads the reply.
 * As in the comment request, getSuccessCodes routes through the overridable getResultCodes.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;

/**
 * 给一条评论点赞（FuncTag 20006006）。
 */
public class BaseAgreeRequest extends HttpTask<AddPraiseParser> {

    private final long commentId;

    public BaseAgreeRequest(Context context, long commentId, TaskCallback callback) {
        super(context, callback);
        this.commentId = commentId;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getCommentActionUrl(commentId);
    }

    @Override
    public int getRequestCode() {
        return 20006006;
    }

    @Override
    public AddPraiseParser createResult() {
        return new AddPraiseParser();
    }

    /**
     * 算作成功的返回码，子类可加上别的码。
     */
    public int[] getResultCodes() {
        // Uses super so the default reaches HttpTask's codes; calling getSuccessCodes here would
        // loop back into this method forever.
        return super.getSuccessCodes();
    }

    @Override
    public int[] getSuccessCodes() {
        return getResultCodes();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
