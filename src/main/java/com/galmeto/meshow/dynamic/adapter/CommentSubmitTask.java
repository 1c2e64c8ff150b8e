/*
 * Local task that promoteComment dispatches through CallbackRegistry; it carries the promoted
 * comment's UserRef in a ResultHolder under request code -65519. It differs from AgreeTask only in
 * that code and in its owner.
 */
package com.galmeto.meshow.dynamic.adapter;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.struct.UserRef;

class CommentSubmitTask extends NullUrlTask {
    final CommentListAdapter adapter;
    final UserRef payload;

    CommentSubmitTask(CommentListAdapter adapter, UserRef userRef) {
        this.adapter = adapter;
        this.payload = userRef;
    }

    @Override
    public BaseParser createResult() {
        return createResult2();
    }

    @Override
    public int getRequestCode() {
        return -65519;
    }

    @Override
    public ResultHolder createResult2() {
        ResultHolder result = new ResultHolder();
        result.setExtra(payload);
        return result;
    }
}
