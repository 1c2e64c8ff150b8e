/*
 * Handles the reply to a comment-send request for a record. On result code 0 or 6190002 it posts a
 * runnable that selects the record in the owner view's comment flow layout, then logs a page
 * statistic whose code depends on the resolved page id and the result code.
 */
package com.galmeto.meshow.widget;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;

class CommentSendCallback implements TaskCallback<AddPraiseParser> {
    final DynamicContentSelectListener owner;
    final RecordInfo userNews;

    CommentSendCallback(DynamicContentSelectListener owner, RecordInfo userNews) {
        this.owner = owner;
        this.userNews = userNews;
    }

    @Override
    public void onResult(AddPraiseParser parser) {
        if (parser.getResultCode() == 0 || parser.getResultCode() == 6190002) {
            if (owner.view.sourceType != 0
				&& owner.view.sourceType != 1
				&& owner.view.sourceType == 2) {
            }
            // Posting queues the label selection on the view's UI thread instead of running it
            // inside the callback.
            owner.view.post(new CommentSendRunnable(this));

            if (RemarkReporter.resolvePageId("80") == "130") {
                RemarkReporter.insertNormalPage(owner.view.context12, "130", "11519");
            } else {
                // Result 6190002 is reported as 8009 and result 0 as 8008, under the page id
                // resolved for "80".
                RemarkReporter.insertNormalPage(owner.view.context12, RemarkReporter.resolvePageId("80"), parser.getResultCode() == 6190002 ? "8009" : "8008");
            }
        }
    }
}
