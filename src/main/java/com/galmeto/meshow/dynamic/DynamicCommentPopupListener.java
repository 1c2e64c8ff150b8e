/*
 * Receives the feed popup's results for one post. An added comment is appended to that post's
 * comment view and the fragment's shared popup is dismissed. A removed comment shows the popup's
 * duplicate-comment dialog against the same view.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.DynamicContentCommentView;

class DynamicCommentPopupListener implements AddCommentView.CommentCallBack {
    final DynamicCommentClickListener clickListener;
    final DynamicContentCommentView commentView;
    DynamicCommentPopupListener(DynamicCommentClickListener clickListener, DynamicContentCommentView view) {
        this.clickListener = clickListener;
        commentView = view;
    }
    @Override
    public void onCommentAdded(RecordInfo comment) {
        commentView.addComment(comment);
        // Relies on the fragment's commentPopup having been set by DynamicCommentClickListener
        // before this callback was attached.
        clickListener.fragment.commentPopup.dismiss();
    }

    @Override
    public void onCommentRemoved(RecordInfo comment) {
        clickListener.fragment.commentPopup.showDuplicateCommentDialog(comment, commentView);
    }
}
