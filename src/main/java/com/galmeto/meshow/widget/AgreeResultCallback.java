/*
 * Handles the reply to an agree request: on either accepted code it updates the comment view and
 * records a page event, and any other code is silently ignored.
 */
package com.galmeto.meshow.widget;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;

class AgreeResultCallback implements TaskCallback<AddPraiseParser> {
    final AgreeClickListener clickListener;

    AgreeResultCallback(AgreeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(AddPraiseParser result) {
        int code = result.getResultCode();
        // Both codes update the view the same way; only the event id sent to RemarkReporter
        // differs, "8009" for 6190002 and "8008" for 0.
        if (code == 0 || code == 6190002) {
            if (clickListener.commentView != null) {
                clickListener.commentView.addComment(clickListener.comment);
            }
            RemarkReporter.insertNormalPage(clickListener.dialog.context,
                    RemarkReporter.resolvePageId("80"),
                    code == 6190002 ? "8009" : "8008");
        }
    }
}
