/*
 * Describes the HTTP request that fetches one user's info, building its URL from the numeric
 * userId and handing the reply to a fresh ImUserinfoResponse parser.
 */
package com.galmeto.bangim.app.common;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class ImUserinfoTask extends HttpTask {


    private long userId;

    @Override
    public BaseParser createResult() {
        // Each call returns a new parser, so the results of separate requests do not share a user
        // list.
        return newResponse();
    }

    public ImUserinfoTask(long userId, TaskCallback<ImUserinfoResponse> callback) {
        super(callback);
        this.userId = userId;

    }

    @Override
    public String getUrl() {
        String keyURL = CommonUrls.getUserInfoUrl(userId);
        LogUtils2.verbose("ImUserinfoTask", "url = " + keyURL);
        return keyURL;
    }

    public ImUserinfoResponse newResponse() {
        return new ImUserinfoResponse();
    }


    @Override
    public int getRequestCode() {
        return 80010802;
    }


    @Override
    public boolean equals(Object o) {
        // Tasks match on userId alone, whatever callback they carry.
        return (o != null && (o instanceof ImUserinfoTask) && ((ImUserinfoTask) o).userId == userId);
    }
}
