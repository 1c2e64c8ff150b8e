/*
 * Sends an agree request for one comment id and keeps the click listener that started it, so the
 * result callback can reach the popup and comment view.
 */
package com.galmeto.meshow.widget;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.request.BaseAgreeRequest;

class AgreeCommentRequest extends BaseAgreeRequest {
    final AgreeClickListener clickListener;

    AgreeCommentRequest(AgreeClickListener clickListener, Context context, long commentId, TaskCallback callback) {
        super(context, commentId, callback);
        this.clickListener = clickListener;
    }

    /**
     * Lists result code 0 and 6190002 as the codes for this request; AgreeResultCallback treats
     * both of them as success.
     */
    @Override
    public int[] getResultCodes() {
        return new int[]{0, 6190002};
    }
}
