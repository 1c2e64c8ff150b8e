/*
 * Opens the feed fragment's comment popup below its anchor view for the post whose add-comment
 * control was tapped. The popup is built once and kept on the fragment. Each tap re-targets it at
 * the new post and attaches a new DynamicCommentPopupListener bound to that post's comment view.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.galmeto.meshow.widget.DynamicContentCommentView;

class DynamicCommentClickListener implements DynamicContentCommentView.AddCommentListener {
    final DynamicFragment fragment;
    DynamicCommentClickListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAddComment(DynamicContentCommentView addCommentView, PostDetail userNews) {
        if (fragment.commentPopup == null) {
            fragment.commentPopup = new AddCommentPopup(fragment.context, fragment.anchorView, userNews);
        }
        fragment.commentPopup.setUserNews(userNews);
        fragment.commentPopup.setCommentCallBack(new DynamicCommentPopupListener(this, addCommentView));
        fragment.commentPopup.showAsDropDown(fragment.anchorView);
    }
}
