/*
 * Empty-URL task handed to CallbackRegistry during auto-login, carrying a fixed request code.
 */
package com.galmeto.kkcommon.activity.callback;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;

class LoginCallback extends NullUrlTask {
    final BaseActivityCallback owner;

    LoginCallback(BaseActivityCallback owner) {
        this.owner = owner;
    }

    @Override
    public BaseParser createResult() {
        // Both factory methods yield a new empty ResultHolder, which the return type shows is a
        // BaseParser.
        return createResult2();
    }

    @Override
    public ResultHolder createResult2() {

        return new ResultHolder();
    }

    @Override
    public int getRequestCode() {
        return -65515;
    }
}
