/*
 * Sends the id of a car to use. The constructor passes the Context and callback to HttpTask.
 * getUrl puts the id into SnsUrlBuilder.getUcUrl, and the reply is read into a new TagCodeParser.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 使用一辆座驾（FuncTag 10005033）。
 */
public class SetCarRequest extends HttpTask<TagCodeParser> {

    /**
     * Sent exactly as given. Zero or negative ids are not rejected here.
     */
    private final long id;

    public SetCarRequest(Context context, long id, TaskCallback<TagCodeParser> callback) {
        super(context, callback);
        this.id = id;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getUcUrl(id);
    }

    @Override
    public int getRequestCode() {
        return 10005033;
    }

    @Override
    public TagCodeParser createResult() {
        return new TagCodeParser();
    }

    /** The signed-in user's own car: the result comes back on the main thread, as for the other requests of a user. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
