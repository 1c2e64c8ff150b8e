/*
 * Handles a tap on a suggested comment label: users who need to log in are sent to the login
 * screen, and anyone else posts the label's text as their comment.
 */
package com.galmeto.meshow.widget;

import android.content.Intent;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.UserLogin;

class AddCommentSelectListener implements FlowLineLayout.OnLabelSelectListener {
    final AddCommentView addCommentView;

    AddCommentSelectListener(AddCommentView addCommentView) {
        this.addCommentView = addCommentView;
    }

    @Override
    public void selectLabel(RecordInfo labelInfo) {
        // The login check comes first, so a user who is not logged in is never sent to
        // submitComment, even with a valid label.
        if (AppSettings.getInstance().needsLogin()) {
            Intent intent = new Intent(addCommentView.context, UserLogin.class);
            addCommentView.context.startActivity(intent);
        } else if (labelInfo != null) {
            // Hides the keyboard before submitting, so it is not left open over the comment list
            // once the label text has been sent.
            CommonUtils.hideKeyboard(addCommentView.getContext(), addCommentView.commentEdit);
            addCommentView.submitComment(labelInfo.name);
        }
    }
}
