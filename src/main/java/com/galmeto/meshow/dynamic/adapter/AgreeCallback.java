/*
 * Handles the reply to an agree request for one comment. On a result code of 0 or 6190002 it marks
 * the comment agreed, bumps its counter and redraws the list. It then dispatches an AgreeTask
 * carrying the comment and reports a page event.
 */
package com.galmeto.meshow.dynamic.adapter;

import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.struct.UserRef;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;

class AgreeCallback implements TaskCallback<AddPraiseParser> {
    final CommentListAdapter adapter;
    final RecordInfo comment;

    AgreeCallback(CommentListAdapter commentListAdapter, RecordInfo recordInfo) {
        adapter = commentListAdapter;
        comment = recordInfo;
    }

    @Override
    public void onResult(AddPraiseParser parser) {
        int rc = parser.getResultCode();
        if (rc == 0 || rc == 6190002) {
            // type is the counter shown after the comment name, and status 1 marks the comment as
            // agreed, which onAgreeClick and hasAgreedComment both check; any other code leaves
            // the comment unchanged.
            comment.type += 1;
            comment.status = 1;
            adapter.notifyDataSetChanged();

            UserRef userRef = new UserRef();
            if (adapter.detail != null) {
                userRef.id = adapter.detail.timestamp;
            }
            userRef.user = comment;
            AgreeTask agreeTask = new AgreeTask(this, userRef);
            CallbackRegistry.getInstance().dispatchRequest(agreeTask);
            // The event code depends on which of the two success codes came back.
            RemarkReporter.insertNormalPage(adapter.context, RemarkReporter.resolvePageId("80"), (rc == 6190002 ? "8009" : "8008"));
        }
    }
}
