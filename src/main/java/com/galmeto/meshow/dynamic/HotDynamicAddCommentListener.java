/*
 * Opens the comment popup for a post in the hot feed. The popup is created once on first use and
 * kept on the shared HotDynamicView. Before each showing, it is pointed at the tapped post and
 * given a fresh callback bound to the tapped comment view.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.galmeto.meshow.widget.DynamicContentCommentView;

class HotDynamicAddCommentListener implements DynamicContentCommentView.AddCommentListener {
    final HotDynamicView holder;

    HotDynamicAddCommentListener(HotDynamicView hotDynamicView) {
        holder = hotDynamicView;
    }

    @Override
    public void onAddComment(DynamicContentCommentView view, PostDetail post) {
        // The constructor's post only seeds the first instance, so setUserNews below must still
        // run on every tap.
        if (holder.commentPopup == null) {
            holder.commentPopup = new AddCommentPopup(holder.context, holder.anchorView, post);
        }
        holder.commentPopup.setUserNews(post);
        holder.commentPopup.setCommentCallBack(new HotDynamicCommentCallBack(this, view));
        holder.commentPopup.showAsDropDown(holder.anchorView);
    }
}
