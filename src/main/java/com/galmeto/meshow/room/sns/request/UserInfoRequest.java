/*
 * Loads one user's profile. userId builds the address through SnsUrlBuilder.getUserProfileUrl. The
 * self flag never reaches the URL; it is only handed to the LoginData constructor.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.LoginData;

/**
 * 用户资料（FuncTag 10005001）。
 */
public class UserInfoRequest extends HttpTask<LoginData> {

    private final long userId;

    /**
     * Read only when the result object is made. Two requests for the same user that differ only in
     * self send the same URL.
     */
    private final boolean self;

    public UserInfoRequest(Context context, long userId, boolean self, TaskCallback<LoginData> callback) {
        super(context, callback);
        this.userId = userId;
        this.self = self;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getUserProfileUrl(userId);
    }

    @Override
    public int getRequestCode() {
        return 10005001;
    }

    @Override
    public LoginData createResult() {
        // Builds a new LoginData on every call and passes self into it.
        return new LoginData(self);
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
