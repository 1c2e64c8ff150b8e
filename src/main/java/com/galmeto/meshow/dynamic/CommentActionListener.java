/*
 * Reacts to an AddCommentView's comment events on a DynamicDetail screen.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.widget.AddCommentView;

class CommentActionListener implements AddCommentView.CommentCallBack {
    final DynamicDetail detail;

    CommentActionListener(final DynamicDetail detailIn) {
        detail = detailIn;
    }

    @Override
    public void onCommentAdded(final RecordInfo info) {
        // A new comment is promoted in the adapter before the keyboard is hidden and the input is
        // cleared.
        this.detail.adapter.promoteComment(info);
        CommonUtils.hideKeyboard(this.detail, this.detail.commentView.commentEdit);
        this.detail.commentView.clearInput();
    }

    @Override
    public void onCommentRemoved(final RecordInfo info) {
        // On this event the comment-exists dialog is shown and the keyboard hidden, but the typed
        // text is left in place.
        this.detail.showCommentExistDialog(info);
        CommonUtils.hideKeyboard(this.detail, this.detail.commentView.commentEdit);
    }
}
