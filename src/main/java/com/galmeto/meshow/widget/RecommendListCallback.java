/*
 * Fills the comment flow of AddCommentView with the suggested comments from the server when the
 * request succeeds, and only logs the code when it fails.
 */
package com.galmeto.meshow.widget;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.httpparser.TopicCommentParser;

class RecommendListCallback implements TaskCallback<TopicCommentParser> {
    final AddCommentView view;

    RecommendListCallback(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void onResult(TopicCommentParser result) {
        if (result.getResultCode() == 0) {
            // With a null list the labels already shown are kept rather than cleared.
            if (result.commentList != null) {
                view.commentFlow.setContentLabelStr(result.commentList);
            }
            LogUtils2.info(AddCommentView.TAG, "get recommend list success");
        } else {
            LogUtils2.info(AddCommentView.TAG, "get recommend list failed rc = " + result.getResultCode());
        }
    }
}
