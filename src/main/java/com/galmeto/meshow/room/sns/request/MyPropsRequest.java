/*
 * Fetches a user's props. The stored userId goes to SnsUrlBuilder.getUserDataUrl and a
 * MyPropsParser reads the reply. The instance holds no other state, so each task serves exactly
 * one user.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.MyPropsParser;

/**
 * 用户的道具（座驾）列表（FuncTag 10005019）。
 */
public class MyPropsRequest extends HttpTask<MyPropsParser> {

    private final long userId;

    /**
     * userId is stored unchecked; zero or negative values pass through to the URL builder.
     */
    public MyPropsRequest(Context context, long userId, TaskCallback<MyPropsParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getUserDataUrl(userId);
    }

    @Override
    public int getRequestCode() {
        return 10005019;
    }

    @Override
    public MyPropsParser createResult() {
        return new MyPropsParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
