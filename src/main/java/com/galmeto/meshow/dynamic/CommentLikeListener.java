/*
 * Forwards a delete request from CommentListAdapter, with the comment and its list position, to
 * the DynamicDetail screen, which shows its remove-comment dialog.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.dynamic.adapter.CommentListAdapter;

class CommentLikeListener implements CommentListAdapter.CommentDeleteListener {
    final DynamicDetail detail;

    CommentLikeListener(final DynamicDetail detailIn) {
        detail = detailIn;
    }

    @Override
    public void onDelete(final RecordInfo item, final int position) {
        this.detail.showRemoveCommentDialog(item, position);
    }
}
