/*
 * Long-press handler for a comment row. If the current user owns the post (adapter.ownerId) or
 * wrote the comment, it passes the comment and its row position to the adapter's delete listener,
 * when one is set.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.RecordInfo;

class CommentLongClickListener implements View.OnLongClickListener {
    final CommentListAdapter adapter;
    final RecordInfo comment;
    final int position;

    CommentLongClickListener(CommentListAdapter commentListAdapter, RecordInfo recordInfo, int pos) {
        adapter = commentListAdapter;
        comment = recordInfo;
        position = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.ownerId == UserSettings.getInstance().getUserId()
                || comment.userId == UserSettings.getInstance().getUserId()) {
            if (adapter.deleteListener != null) {
                adapter.deleteListener.onDelete(comment, position);
            }
        }
        // Always consumes the long press, even when nothing is offered.
        return true;
    }
}
