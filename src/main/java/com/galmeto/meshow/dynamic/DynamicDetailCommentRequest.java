/*
 * Comment-list request for the detail screen. It keeps a reference to the detail activity and
 * overrides getResponseCodes to return 0 plus one further service code. Everything else is left to
 * NewsCommentListReq.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.request.NewsCommentListReq;

class DynamicDetailCommentRequest extends NewsCommentListReq {
    final DynamicDetail detail;

    DynamicDetailCommentRequest(DynamicDetail detail, Context context, long timeStamp, int sort, int page, TaskCallback callback) {
        super(context, timeStamp, sort, page, callback);
        this.detail = detail;
    }

    @Override
    public int[] getResponseCodes() {
        return new int[]{0, 6070006};
    }
}
