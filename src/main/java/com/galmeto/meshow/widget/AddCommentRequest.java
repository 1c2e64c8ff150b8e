/*
 * Submits a new comment for a room, inserted after a given element, and keeps a reference back to
 * the AddCommentView that started it.
 */
package com.galmeto.meshow.widget;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.request.BaseAddCommentRequest;

class AddCommentRequest extends BaseAddCommentRequest {
    final AddCommentView view;

    AddCommentRequest(AddCommentView view, Context context, long roomId, long afterElementId, String text,
            TaskCallback callback) {
        super(context, roomId, afterElementId, text, callback);
        this.view = view;
    }

    /**
     * Lists result code 0 and 6050007 as the codes for this request; AddCommentResultCallback has
     * a branch for each of them, and a new array is built on every call.
     */
    @Override
    public int[] getResultCodes() {
        return new int[]{0, 6050007};
    }
}
