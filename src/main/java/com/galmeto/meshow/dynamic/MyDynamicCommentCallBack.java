/*
 * Sends the popup's outcome back to the comment view that opened it, reaching the popup through
 * the listener's activity. It relies on MyDynamicAddCommentListener having created the popup
 * before installing this callback.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.DynamicContentCommentView;

class MyDynamicCommentCallBack implements AddCommentView.CommentCallBack {
    final DynamicContentCommentView commentView;
    final MyDynamicAddCommentListener listener;

    MyDynamicCommentCallBack(MyDynamicAddCommentListener addCommentListener, DynamicContentCommentView dynamicContentCommentView) {
        listener = addCommentListener;
        commentView = dynamicContentCommentView;
    }

    @Override
    public void onCommentRemoved(RecordInfo comment) {
        listener.activity.inputView.showDuplicateCommentDialog(comment, commentView);
    }

    @Override
    public void onCommentAdded(RecordInfo comment) {
        // The comment is added to the row before the popup is dismissed.
        commentView.addComment(comment);
        listener.activity.inputView.dismiss();
    }
}
