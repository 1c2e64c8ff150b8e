/*
 * Turns the server's reply to an added comment into a local RecordInfo and hands it to the
 * AddCommentView's commentCallBack. Code 0 reports the comment as added. Code 6050007 reports it
 * as removed. Any other code is only logged as an error.
 */
package com.galmeto.meshow.widget;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.httpparser.AddNewsCommentParser;

/**
 * Holds the text as it was typed, so the record shows the submitted text and not whatever is in
 * the edit box when the reply arrives.
 */
class AddCommentResultCallback implements TaskCallback<AddNewsCommentParser> {
    final AddCommentView view;
    final String content;

    AddCommentResultCallback(AddCommentView view, String content) {
        this.view = view;
        this.content = content;
    }

    @Override
    public void onResult(AddNewsCommentParser result) {
        // On success the record is filled like a comment by the current user: the trimmed text,
        // the server's commentId, the user id and profile string from UserSettings, and status 1.
        if (result.getResultCode() == 0) {
            RecordInfo comment = new RecordInfo();
            comment.name = content.trim();
            comment.id = result.commentId;
            comment.userId = UserSettings.getInstance().getUserId();
            comment.extra = UserSettings.getInstance().getProfileString();
            comment.status = 1;
            if (view.commentCallBack != null) {
                view.commentCallBack.onCommentAdded(comment);
            }
            LogUtils2.info(AddCommentView.TAG, "comment comment success rc = " + result.getResultCode());
        } else if (result.getResultCode() == 6050007) {
            RecordInfo comment = new RecordInfo();
            comment.name = content.trim();
            comment.id = result.commentId;
            if (view.commentCallBack != null) {
                view.commentCallBack.onCommentRemoved(comment);
            }
        } else {
            LogUtils2.error(AddCommentView.TAG, "comment failed rc = " + result.getResultCode());
        }
    }
}
