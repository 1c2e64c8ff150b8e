/*
 * An HttpTask with no parameters that requests RequestUrls.sessionCheckUrl, parses the reply into
 * a new UserIncomeParser and requires login.
 */
package com.galmeto.game.room.api;

import com.galmeto.game.room.parser.UserIncomeParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class UserIncomeReq extends HttpTask {
    @Override
    public BaseParser createResult() {
        return createResponse();
    }

    /**
     * The raw TaskCallback type means the compiler does not check that the listener expects a
     * UserIncomeParser.
     */
    public UserIncomeReq(TaskCallback listener) {
        super(listener);
    }

    @Override
    public String getUrl() {
        // Logs the URL under the tag UserIncomeReq before returning it.
        LogUtils2.info("UserIncomeReq",RequestUrls.sessionCheckUrl());
        return RequestUrls.sessionCheckUrl();
    }

    public UserIncomeParser createResponse() {
        return new UserIncomeParser();
    }

    @Override
    public int getRequestCode() {
        return 80010305;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
