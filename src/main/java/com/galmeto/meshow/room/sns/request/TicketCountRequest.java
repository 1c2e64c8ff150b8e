/*
 * Looks up the counts for one user. userId, given with the Context and callback, is turned into
 * the address by SnsUrlBuilder.getUserAssetUrl. The reply is parsed into a new TicketCountParser,
 * which the callback receives.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.TicketCountParser;

/**
 * 用户的各种券的数量（FuncTag 10005037）。
 */
public class TicketCountRequest extends HttpTask<TicketCountParser> {

    /**
     * Any id can be sent, and nothing here compares it with the signed-in user.
     */
    private final long userId;

    public TicketCountRequest(Context context, long userId, TaskCallback<TicketCountParser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getUserAssetUrl(userId);
    }

    @Override
    public int getRequestCode() {
        return 10005037;
    }

    @Override
    public TicketCountParser createResult() {
        return new TicketCountParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
