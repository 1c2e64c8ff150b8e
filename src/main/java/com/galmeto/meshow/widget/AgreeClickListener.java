/*
 * Reacts to the agree button in the comment popup: a comment already agreed to gets a toast, and
 * any other comment gets an agree request sent through TaskManager.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;

class AgreeClickListener implements DialogInterface.OnClickListener {
    final AddCommentPopup dialog;
    final DynamicContentCommentView commentView;
    final RecordInfo comment;

    AgreeClickListener(AddCommentPopup dialog, DynamicContentCommentView commentView, RecordInfo comment) {
        this.dialog = dialog;
        this.commentView = commentView;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null commentView the request is always sent, because there is nothing to check
        // the agreed state against.
        if (commentView != null && commentView.isAgreed(comment)) {
            CommonUtils.showShortToastRes(this.dialog.context, R.string.kk_has_agreed);
        } else {
            // The dialog parameter shadows the field, so this.dialog is used to reach the popup's
            // context.
            TaskManager.getInstance().submit(
                    new AgreeCommentRequest(this, this.dialog.context, comment.id, new AgreeResultCallback(this)));
        }
    }
}
