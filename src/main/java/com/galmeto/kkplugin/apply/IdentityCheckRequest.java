/*
 * A login-requiring request task with the fixed request code -65529. Its result is a ResultHolder
 * tagged with the type given at construction.
 */
package com.galmeto.kkplugin.apply;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.http.task.request.NullUrlTask;

final class IdentityCheckRequest extends NullUrlTask {

    final int requestType;

    IdentityCheckRequest(int requestEventId) {
        this.requestType = requestEventId;
    }

    /**
     * Delegates to createResult2, so both methods return a new ResultHolder set to requestType on
     * each call.
     */
    @Override
    public BaseParser createResult() {
        return createResult2();
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public int getRequestCode() {
        return -65529;
    }

    @Override
    public ResultHolder createResult2() {
        ResultHolder rh = new ResultHolder();
        rh.setType(requestType);
        return rh;
    }
}
