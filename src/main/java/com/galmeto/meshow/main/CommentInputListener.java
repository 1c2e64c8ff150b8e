/*
 * Callback that the card's shared AddCommentPopup uses for one comment view, reaching the card
 * through the parent CommentShowListener. An added comment is put into that view and the popup is
 * dismissed. A removed comment makes the popup show its duplicate-comment dialog against the same
 * view.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.DynamicContentCommentView;

/**
 * Comment modify listener
 */
class CommentInputListener implements AddCommentView.CommentCallBack {
    final CommentShowListener parent;
    final DynamicContentCommentView view;

    CommentInputListener(CommentShowListener parent, DynamicContentCommentView view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onCommentAdded(RecordInfo commentInfo) {
        view.addComment(commentInfo);
        parent.card.shareDialog.dismiss();
    }

    @Override
    public void onCommentRemoved(RecordInfo commentInfo) {
        parent.card.shareDialog.showDuplicateCommentDialog(commentInfo, view);
    }
}
