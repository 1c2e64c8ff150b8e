/*
 * Reports a refresh event, then, if a HotCommentListener is set, passes it the comment flow layout
 * captured when the row was bound, so the listener gets that row's view.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;

class RefreshClickListener implements View.OnClickListener {
    final HotTopicAdapter owner;
    final CommentaryFlowNoAddLayout flowLayout;

    RefreshClickListener(HotTopicAdapter owner, CommentaryFlowNoAddLayout flow) {
        this.owner = owner;
        this.flowLayout = flow;
    }

    @Override
    public void onClick(View v) {
        RemarkReporter.insertNormalPage(owner.context, "81", "8902");
        if (owner.listener != null) {
            owner.listener.onRefreshComments(flowLayout);
        }
    }
}
