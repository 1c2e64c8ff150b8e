/*
 * Opens the comment popup for a post in the user's own list. The activity's popup is created on
 * first use. Before each showing below the anchor, it is pointed at the tapped post and given a
 * new callback bound to the tapped comment view.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.galmeto.meshow.widget.DynamicContentCommentView;

class MyDynamicAddCommentListener implements DynamicContentCommentView.AddCommentListener {
    final MyDynamicActivity activity;

    MyDynamicAddCommentListener(MyDynamicActivity myDynamicActivity) {
        activity = myDynamicActivity;
    }

    @Override
    public void onAddComment(DynamicContentCommentView view, PostDetail userNews) {
        if (activity.inputView == null) {
            activity.inputView = new AddCommentPopup(activity, activity.anchorView, userNews);
        }
        activity.inputView.setUserNews(userNews);
        activity.inputView.setCommentCallBack(new MyDynamicCommentCallBack(this, view));
        activity.inputView.showAsDropDown(activity.anchorView);
    }
}
