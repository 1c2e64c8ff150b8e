/*
 * Local task that AgreeCallback dispatches through CallbackRegistry after a successful agree; it
 * carries the agreed comment's UserRef in a ResultHolder under request code -65518.
 */
package com.galmeto.meshow.dynamic.adapter;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.struct.UserRef;

class AgreeTask extends NullUrlTask {
    final AgreeCallback parent;
    final UserRef payload;

    AgreeTask(AgreeCallback callback, UserRef userRef) {
        this.parent = callback;
        this.payload = userRef;
    }

    @Override
    public BaseParser createResult() {
        return createResult2();
    }

    @Override
    public int getRequestCode() {
        return -65518;
    }

    @Override
    public ResultHolder createResult2() {
        ResultHolder result = new ResultHolder();
        result.setExtra(payload);
        return result;
    }
}
