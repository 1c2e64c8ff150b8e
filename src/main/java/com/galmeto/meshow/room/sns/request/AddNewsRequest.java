/*
 * An HttpTask that publishes a PostDetail. SnsUrlBuilder builds the URL from the post when getUrl
 * is called, the request code 20006002 tags the task, and each call to createResult gives a fresh
 * AddNewsParser for the answer.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.AddNewsParser;

/**
 * 发布一条动态（FuncTag 20006002）。
 */
public class AddNewsRequest extends HttpTask<AddNewsParser> {

    /**
     * Kept by reference, so changes made to the post before getUrl runs end up in the URL.
     */
    private final PostDetail dynamic;

    public AddNewsRequest(Context context, PostDetail dynamic, TaskCallback<AddNewsParser> callback) {
        super(context, callback);
        this.dynamic = dynamic;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getNewsPublishUrl(dynamic);
    }

    @Override
    public int getRequestCode() {
        return 20006002;
    }

    @Override
    public AddNewsParser createResult() {
        return new AddNewsParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
