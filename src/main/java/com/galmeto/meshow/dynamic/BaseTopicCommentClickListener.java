/*
 * Opens the activity's comment input popup below the title bar for the post whose add-comment
 * control was used. The popup is built once and kept on the activity, so the userNews given to its
 * constructor only matters the first time. On every tap setUserNews re-targets the popup, and a
 * new BaseTopicCommentPopupListener binds its callbacks to the tapped comment view.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkplugin.R;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.galmeto.meshow.widget.DynamicContentCommentView;

class BaseTopicCommentClickListener implements DynamicContentCommentView.AddCommentListener {
    final BaseTopicCommentActivity activity;
    BaseTopicCommentClickListener(BaseTopicCommentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAddComment(DynamicContentCommentView addCommentView, PostDetail userNews) {
        if (activity.inputView == null) {
            activity.inputView = new AddCommentPopup(activity, activity.findViewById(R.id.title_bar), userNews);
        }
        activity.inputView.setUserNews(userNews);
        activity.inputView.setCommentCallBack(new BaseTopicCommentPopupListener(this, addCommentView));
        activity.inputView.showAsDropDown(activity.findViewById(R.id.title_bar));
    }
}
