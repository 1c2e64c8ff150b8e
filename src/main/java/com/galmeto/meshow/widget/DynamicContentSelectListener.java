/*
 * Decides what a tap on a post's action label does: the disabled-comment dialog, the login screen,
 * opening the comment editor, a "has agreed" toast, or sending an agree request.
 */
package com.galmeto.meshow.widget;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.request.BaseAgreeRequest;

class DynamicContentSelectListener implements FlowLineLayout.OnLabelSelectListener {
    final DynamicContentCommentView view;

    DynamicContentSelectListener(DynamicContentCommentView view) {
        this.view = view;
    }

    @Override
    public void selectLabel(RecordInfo labelInfo) {

        if (labelInfo == null) {
            return;
        }
        // This check comes before the login check, so a comment label tapped while login state is
        // 0 shows the dialog even for a user who still needs to log in.
        if (labelInfo.checked && AppSettings.getInstance().getConfig().getLoginState() == 0) {
            view.showDisableCommentDialog(view.context);
        } else if (UserSettings.getInstance().needsLogin()) {
            CommonUtils.gotoLogin(view.context);
        } else if (labelInfo.checked) {
            if (view.addCommentListener != null) {
                view.addCommentListener.onAddComment(view, view.dynamicData);
            }
        } else if (labelInfo.status == 1) {
            // 二次点赞
            CommonUtils.showShortToastRes(view.context, R.string.kk_has_agreed);
        } else {
            // Only an unchecked label with a status other than 1 reaches this request;
            // CommentSendCallback is given the label so the result can be applied to it.
            TaskManager.getInstance().submit(
                    new BaseAgreeRequest(view.context, labelInfo.id, new CommentSendCallback(this, labelInfo)));
        }
    }
}
