/*
 * Handles the outcome of an AgreeRequest for the comment held by the parent listener. Any result
 * code other than 0 or 6190002 is ignored.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;

class AgreeResultCallback implements TaskCallback<AddPraiseParser> {
    final AgreeDialogClickListener parent;

    AgreeResultCallback(final AgreeDialogClickListener parentIn) {
        parent = parentIn;
    }

    @Override
    public void onResult(final AddPraiseParser parser) {
        final int result = parser.getResultCode();
        // 6190002: 已经赞过
        if (result == 0 || result == 6190002) {
            // On success the comment is promoted in the list, the keyboard is hidden and the typed
            // input is cleared. Each step is skipped when the comment, the adapter or the comment
            // view is null.
            if (parent.comment != null) {
                if (parent.detail.adapter != null) {
                    parent.detail.adapter.promoteComment(parent.comment);
                }
                if (parent.detail.commentView != null) {
                    CommonUtils.hideKeyboard(parent.detail, parent.detail.commentView.commentEdit);
                    parent.detail.commentView.clearInput();
                }
            }
            // The page report still runs when the comment is null. It sends "8009" for code
            // 6190002 and "8008" for code 0.
            RemarkReporter.insertNormalPage(parent.detail, "84", result == 6190002 ? "8009" : "8008");
        }
    }
}
