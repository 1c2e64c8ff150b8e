/*
 * Receives the comment popup's results for one post. An added comment is appended to that post's
 * comment view and the activity's shared popup is closed. A removed comment makes the popup show
 * its duplicate-comment dialog against the same view.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.DynamicContentCommentView;

class BaseTopicCommentPopupListener implements AddCommentView.CommentCallBack {
    final BaseTopicCommentClickListener clickListener;
    final DynamicContentCommentView commentView;
    BaseTopicCommentPopupListener(BaseTopicCommentClickListener clickListener, DynamicContentCommentView view) {
        this.clickListener = clickListener;
        commentView = view;
    }
    @Override
    public void onCommentAdded(RecordInfo comment) {
        commentView.addComment(comment);
        // Reaches the popup through the click listener's activity, so it relies on inputView
        // having been created by onAddComment before this callback was attached.
        clickListener.activity.inputView.dismiss();
    }

    @Override
    public void onCommentRemoved(RecordInfo comment) {
        clickListener.activity.inputView.showDuplicateCommentDialog(comment,commentView);
    }
}
